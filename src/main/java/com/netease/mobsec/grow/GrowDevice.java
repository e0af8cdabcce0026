/*
 * Sets up identification once per app process and fetches a token in the background. init
 * validates its arguments, finds the current process name (a file read, then reflection) and goes
 * on only in the process named after the package. It then runs SdkInitializer, starts two threads
 * on API 28+, creates the shared PreferenceStore and an ApiClient, and queues one job on the
 * single-thread executor. That job waits on readyLatch on API 28+, validates the static uuid and
 * deviceSerial, sends them, turns the reply into an ApiResult and saves a token to cachedToken and
 * preferences, where getToken looks for it.
 */
package com.netease.mobsec.grow;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowDevice {
    public static final String logTag = decode(new char[]{}, "");
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A count of 2 means await returns early only after two countDown calls; otherwise it gives up
     * when its timeout ends.
     */
    public static final CountDownLatch readyLatch = new CountDownLatch(2);
    public static volatile String uuid = null;
    public static volatile String deviceSerial = null;
    public static final boolean isApi28Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static volatile String cachedToken = null;
    public volatile boolean initialized = false;
    public ApiClient apiClient;
    public PreferenceStore preferenceStore;

    public static GrowDevice get() {
        return InstanceHolder.INSTANCE;
    }

    // Decodes an obfuscated string with the given key.
    public static String decode(char[] data, String key) {
        // data is rewritten in place and then copied into a new String. A non-empty array with an
        // empty key makes i % keyLength throw ArithmeticException.
        int keyLength = key.length();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            int k = key.charAt(i % keyLength);
            // Characters above 0xff keep their high byte and only XOR the low byte with the key.
            // Smaller ones go through the byte transforms below.
            if (c > 0xff) {
                data[i] = (char) ((c ^ (k & 0xff)) & 0xffff);
            } else {
                int value = ((c >> 1) | (c << 7)) & 0xff;
                value = (((value + i) & 0xff) ^ i) & 0xff;
                value = (value + 7) & 0xff;
                value = ((value >> 1) | (value << 7)) & 0xff;
                value = (value - 249) & 0xff;
                value = ((value >> 3) | (value << 5)) & 0xff;
                data[i] = (char) ((value ^ k) & 0xff);
            }
        }
        return new String(data);
    }

    public void init(Context context, String productId) {
        init(context, productId, "");
    }

    public void init(Context context, String productId, String config) {
        // With a null context or empty productId the method only logs and returns; initialized
        // stays as it was.
        if (context == null || TextUtils.isEmpty(productId)) {
            Log.e(logTag, decode(new char[]{}, ""));
            return;
        }
        String processName;
        try {
            File file = new File(DeviceIdHelper.decodeValue(new char[]{}, ""));
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // readLine returns null on an empty file, so trim throws. The catch then sets
            // processName to null, which sends control to the reflective lookup.
            processName = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            processName = null;
        }
        // Falls back to a reflective lookup when the file could not be read.
        if (processName == null) {
            try {
                Method method = Class.forName(DeviceIdHelper.decodeValue(new char[]{}, ""))
                        .getDeclaredMethod(DeviceIdHelper.decodeValue(new char[]{}, ""));
                method.setAccessible(true);
                processName = (String) method.invoke(null);
            } catch (Exception e) {
                processName = null;
            }
        }
        // Only runs in the process named after the package.
        boolean isMainProcess = processName != null && context.getPackageName().equals(processName);
        // Secondary processes, an unknown process name and a DeviceIdHelper.isSpecialUid() result
        // of true all return before any state changes.
        if (!isMainProcess || DeviceIdHelper.isSpecialUid()) {
            return;
        }
        if (this.initialized) {
            return;
        }
        try {
            String libraryName = decode(new char[]{}, "");
            SdkInitializer sdkInitializer = new SdkInitializer(new LibraryNameResolver(), new DefaultConfig());
            sdkInitializer.init(context, libraryName, null, null);
            if (isApi28Plus) {
                // isApi28Plus is fixed at class load. Below API 28 these threads are never started
                // and the executor job skips its wait on readyLatch.
                new Thread(new DeviceInfoTask(this, context)).start();
                new Thread(new SecondaryIdTask(this, context)).start();
            }
            // && short-circuits, so the poly call is skipped for an empty productId. Because
            // initialized only becomes true from this result, a later init call repeats the whole
            // setup after a false result.
            this.initialized = !productId.isEmpty() && com.netease.mobsec.grow.poly.a.e6615a3e4d79(context, context.getAssets(), productId, config);
            if (PreferenceStore.instance == null) {
                synchronized (PreferenceStore.class) {
                    if (PreferenceStore.instance == null) {
                        PreferenceStore.instance = new PreferenceStore(context);
                    }
                }
            }
            this.preferenceStore = PreferenceStore.instance;
            this.apiClient = new ApiClient(context.getApplicationContext());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Waits up to three seconds for the background tasks when they were started.
                    if (GrowDevice.isApi28Plus) {
                        try {
                            if (GrowDevice.readyLatch != null) {
                                GrowDevice.readyLatch.await(3L, TimeUnit.SECONDS);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    String id = GrowDevice.uuid;
                    // A uuid is kept only when it has exactly 36 characters and matches the
                    // pattern. Anything else, including null, is replaced by an empty string
                    // before sending.
                    if (TextUtils.isEmpty(id) || id.length() != 36 || !id.matches(DeviceIdHelper.decodeCategory(new char[]{}, ""))) {
                        GrowDevice.uuid = "";
                    }
                    String serial = GrowDevice.deviceSerial;
                    // A serial shorter than 16 characters, or one starting with the excluded
                    // prefix, is likewise replaced by an empty string.
                    if (TextUtils.isEmpty(serial) || serial.length() < 16 || serial.startsWith(DeviceIdHelper.decodeCategory(new char[]{}, ""))) {
                        GrowDevice.deviceSerial = "";
                    }
                    ApiClient client = GrowDevice.this.apiClient;
                    byte[] response;
                    if (client.context == null) {
                        response = null;
                    } else {
                        response = com.netease.mobsec.grow.poly.a.aec4f0df9b91(client.context, GrowDevice.uuid, GrowDevice.deviceSerial);
                    }
                    ApiResult apiResult;
                    // Result codes: the server's own code when it is not 200, 1007 if the data
                    // object's checked field is empty, 1005 if no token comes back, 1002 for
                    // malformed JSON, 1004 for any other exception, and 1000 for an empty or
                    // missing response.
                    if (response != null && response.length > 0) {
                        try {
                            JSONObject object = new JSONObject(client.decodeResponse(response));
                            int code = object.getInt(GrowDevice.decode(new char[]{}, ""));
                            if (code != 200) {
                                apiResult = new ApiResult(code, "");
                            } else {
                                JSONObject data = object.getJSONObject(GrowDevice.decode(new char[]{}, ""));
                                if (TextUtils.isEmpty(data.optString(GrowDevice.decode(new char[]{}, ""), ""))) {
                                    apiResult = ApiResult.ofCode(1007);
                                } else {
                                    String body = data.toString();
                                    Context appContext = client.context;
                                    String token;
                                    if (appContext != null && !body.isEmpty()) {
                                        token = com.netease.mobsec.grow.poly.a.wwy66f7bc987(appContext, body);
                                    } else {
                                        token = null;
                                    }
                                    if (TextUtils.isEmpty(token)) {
                                        token = "";
                                        // code still holds the server's 200 at this point, so this
                                        // assignment is what marks an empty token as a failure.
                                        // For example, 200 with a null token becomes 1005 with an
                                        // empty token.
                                        code = 1005;
                                    }
                                    apiResult = new ApiResult(code, token);
                                }
                            }
                        } catch (JSONException e) {
                            apiResult = ApiResult.ofCode(1002);
                        } catch (Exception e) {
                            apiResult = ApiResult.ofCode(1004);
                        }
                    } else {
                        apiResult = ApiResult.ofCode(1000);
                    }
                    // Only a 200 result with a non-empty token updates the caches. The in-memory
                    // value is set before the asynchronous apply writes preferences.
                    if (apiResult.code == 200) {
                        String token = apiResult.message;
                        if (!TextUtils.isEmpty(token)) {
                            GrowDevice.cachedToken = token;
                            GrowDevice.this.preferenceStore.prefs.edit().putString(PreferenceStore.TOKEN_KEY, token).apply();
                        }
                        return;
                    }
                    // Non-200 results are only logged with their code; cachedToken and preferences
                    // keep any earlier token.
                    Log.e(GrowDevice.decode(new char[]{}, ""), GrowDevice.decode(new char[]{}, "") + apiResult.code);
                }
            });
        } catch (Exception e) {
            // Catches failures during setup on this thread only. Exceptions thrown later inside
            // the executor job do not reach here.
            Log.e(logTag, decode(new char[]{}, "") + e.getMessage());
        }
    }

    /**
     * Synchronized on the singleton. Returns null until init has succeeded and preferenceStore
     * exists, then prefers cachedToken. Otherwise it loads the stored token and caches it; since
     * cachedToken is only ever assigned non-empty values, later calls never read preferences
     * again.
     */
    public final synchronized String getToken() {
        if (!this.initialized) {
            return null;
        }
        if (this.preferenceStore == null) {
            return null;
        }
        if (!TextUtils.isEmpty(cachedToken)) {
            return cachedToken;
        }
        String token = this.preferenceStore.prefs.getString(PreferenceStore.TOKEN_KEY, null);
        if (!TextUtils.isEmpty(token)) {
            cachedToken = token;
            return token;
        }
        return null;
    }

    // Holds the singleton, created on first access.
    public static class InstanceHolder {
        public static final GrowDevice INSTANCE = new GrowDevice();
    }
}
