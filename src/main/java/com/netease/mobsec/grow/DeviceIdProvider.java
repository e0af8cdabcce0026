/*
 * Picks one id source for the device by comparing the upper-cased Build.MANUFACTURER, BRAND or
 * PRODUCT and the SDK level against decoded constants. The checks run in a fixed order and the
 * first one that matches decides the result. The first branch binds a SupplementaryDidInterface
 * service through BinderWaiterConnection, using the same pattern as AppSignatureHashProvider. The
 * second returns an id cached in Settings.Global and refreshes it in the background, or else binds
 * through RemoteServiceClient. The remaining branches delegate to DeviceIdHelper or to
 * AppSignatureHashProvider.
 */
package com.netease.mobsec.grow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识Id获取
 */

public class DeviceIdProvider {
    // android 10
    public static final boolean isAndroid10OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    // android 9
    public static final boolean isAndroid9OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Api：获取设备的唯一标识
     *
     * @param context Android Context 实例
     * @return 设备唯一标识
     */
    public static String getDeviceId(final Context context) {
        // Stays null when no branch matches or the chosen source fails.
        String deviceId = null;
        // 需要阻塞等待服务返回，不允许在主线程调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Upper-casing makes the constant comparisons case-insensitive; toUpperCase uses the
            // default locale.
            final String manufacturer = Build.MANUFACTURER.toUpperCase();
            // A match here always returns from this block, even when binding fails, so none of the
            // later branches is tried.
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                BinderWaiterConnection connection;
                boolean serviceBind;
                try {
                    // Works only as a presence check: if the package is absent, the exception is
                    // caught below and null is returned before any bind.
                    context.getPackageManager().getPackageInfo(DeviceIdHelper.decodeSecret(new char[]{}, ""), 0);
                    Intent intent = new Intent();
                    intent.setAction(DeviceIdHelper.decodeSecret(new char[]{}, ""));
                    intent.setComponent(new ComponentName(DeviceIdHelper.decodeSecret(new char[]{}, ""), DeviceIdHelper.decodeSecret(new char[]{}, "")));
                    connection = new BinderWaiterConnection();
                    serviceBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    if (!serviceBind) {
                        context.unbindService(connection);
                    }
                } catch (Exception e) {
                    return deviceId;
                }
                if (serviceBind) {
                    try {
                        // Blocks for up to two seconds.
                        IBinder binder = connection.takeBinder();
                        SupplementaryDidInterface idService;
                        if (binder == null) {
                            idService = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("");
                            if (localInterface instanceof SupplementaryDidInterface) {
                                idService = (SupplementaryDidInterface) localInterface;
                            } else {
                                idService = new SupplementaryDidInterface.Stub.Proxy(binder);
                            }
                        }
                        // When the binder timed out, idService is null; the exception this raises
                        // is swallowed and deviceId stays null.
                        deviceId = idService.getDid();
                    } catch (Exception ignored) {
                    } finally {
                        // Unbinds whether getDid succeeded or threw.
                        try {
                            context.unbindService(connection);
                        } catch (Exception ignored) {
                        }
                    }
                }
                return deviceId;
            }
            String brand = Build.BRAND.toUpperCase();
            // Any one of the three comparisons selects this branch.
            boolean usesOpenDeviceIdService = decodeString(new char[]{}, "").equals(manufacturer)
                    || decodeString(new char[]{}, "").equals(manufacturer)
                    || decodeString(new char[]{}, "").equals(brand);
            if (usesOpenDeviceIdService) {
                RemoteServiceClient.BindResult bindResult = null;
                // The Settings.Global shortcut is tried only on API 24 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        String id = Settings.Global.getString(context.getContentResolver(), RemoteServiceClient.ID_SETTING);
                        String limitEnabled = Settings.Global.getString(context.getContentResolver(), RemoteServiceClient.LIMIT_ENABLED_SETTING);
                        // Both settings must be non-empty. The cached id is then returned at once
                        // while ServiceBindTask runs on RemoteServiceClient.executor.
                        // Boolean.parseBoolean treats any value other than "true", ignoring case,
                        // as false.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(limitEnabled)) {
                            RemoteServiceClient.executor.execute(new ServiceBindTask(context));
                            bindResult = new RemoteServiceClient.BindResult(id, Boolean.parseBoolean(limitEnabled));
                        }
                    } catch (Throwable ignore) {
                    }
                }
                // Falls back to the blocking bindRemote when there is no cached value, the API is
                // too old, or reading the settings threw.
                if (bindResult == null) {
                    bindResult = RemoteServiceClient.bindRemote(context);
                }
                // A null bindResult becomes a null id.
                return bindResult == null ? null : bindResult.id;
            }

            // Each branch from here returns its helper's result as it is, null included.
            if ((decodeString(new char[]{}, "").equals(manufacturer) || decodeString(new char[]{}, "").equals(manufacturer) || decodeString(new char[]{}, "").equals(brand)) && isAndroid10OrAbove) {
                return DeviceIdHelper.getReflectiveId(context);
            }
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                return DeviceIdHelper.querySamsungServiceId(context);
            }
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                return DeviceIdHelper.queryZuiServiceId(context);
            }
            // Reuses the open ID path in AppSignatureHashProvider, which runs its own main-thread
            // and package checks.
            if (isManufacturerOrProductMatched() && isAndroid10OrAbove) {
                return AppSignatureHashProvider.getServiceDeviceId(context);
            }
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                return DeviceIdHelper.getIdFromProvider(context);
            }
            // This branch needs only API 28, while most others need API 29.
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid9OrAbove) {
                return DeviceIdHelper.queryIdentifierService(context);
            }
            if (isManufacturerOrBrandGroupMatched() && isAndroid9OrAbove) {
                return DeviceIdHelper.getKeyguardDeviceId(context);
            }
            if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                deviceId = DeviceIdHelper.queryActionService(context);
                // Any id that is null or shorter than 32 chars is replaced by a constructed one; a
                // 16-char id, for example, is discarded.
                if (deviceId == null || deviceId.length() < 32) {
                    deviceId = DeviceIdHelper.getConstructedId(context);
                }
                return deviceId;
            }
            // Matches either the manufacturer constant or a system property value checked by
            // isPropertyMatched.
            if ((decodeString(new char[]{}, "").equals(manufacturer) || isPropertyMatched()) && isAndroid10OrAbove) {
                return DeviceIdHelper.queryAltIdentifierService(context);
            }
            if (isBrandOrManufacturerMatched() && isAndroid10OrAbove) {
                return DeviceIdHelper.getSecureAndroidId(context);
            }
            // These last branches assign deviceId and fall through to the final return; a device
            // that matches none of them gets null.
            if ((decodeString(new char[]{}, "").equals(manufacturer) || decodeString(new char[]{}, "").equals(brand)) && isAndroid10OrAbove) {
                deviceId = DeviceIdHelper.getGlobalDeviceId(context);
            } else if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                deviceId = DeviceIdHelper.getProviderId(context);
            } else if (decodeString(new char[]{}, "").equals(manufacturer) && isAndroid10OrAbove) {
                deviceId = DeviceIdHelper.queryResolverId(context);
            }
        } else {
            // Thrown on the main thread because the branches above block while waiting for
            // services.
            throw new IllegalArgumentException(decodeString(new char[]{}, ""));
        }
        return deviceId;
    }

    /**
     * True when either the brand or the manufacturer equals its decoded constant.
     */
    public static boolean isBrandOrManufacturerMatched() {
        String MANUFACTURER = Build.MANUFACTURER.toUpperCase();
        String BRAND = Build.BRAND.toUpperCase();
        return decodeString(new char[]{}, "").equals(BRAND) || decodeString(new char[]{}, "").equals(MANUFACTURER);
    }

    /**
     * Three manufacturer constants are checked, or a PRODUCT that starts with a decoded prefix.
     */
    public static boolean isManufacturerOrProductMatched() {
        String MANUFACTURER = Build.MANUFACTURER.toUpperCase();
        String PRODUCT = Build.PRODUCT.toUpperCase();
        return decodeString(new char[]{}, "").equals(MANUFACTURER) || decodeString(new char[]{}, "").equals(MANUFACTURER) || decodeString(new char[]{}, "").equals(MANUFACTURER) || PRODUCT.startsWith(decodeString(new char[]{}, ""));
    }

    /**
     * Three manufacturer constants or one brand constant.
     */
    public static boolean isManufacturerOrBrandGroupMatched() {
        String MANUFACTURER = Build.MANUFACTURER.toUpperCase();
        String BRAND = Build.BRAND.toUpperCase();
        return decodeString(new char[]{}, "").equals(MANUFACTURER) || decodeString(new char[]{}, "").equals(MANUFACTURER) || decodeString(new char[]{}, "").equals(MANUFACTURER) || decodeString(new char[]{}, "").equals(BRAND);
    }

    // 通过反射调用静态方法取值，并与期望值比较
    public static boolean isPropertyMatched() {
        String propertyKey;
        String propertyValue;
        // An empty property key skips the lookup and gives false.
        if (!TextUtils.isEmpty(propertyKey = decodeString(new char[]{}, ""))) {
            try {
                Class<?> propertiesClass = Class.forName(decodeString(new char[]{}, ""));
                // Looks up a static method taking two Strings by name and invokes it with the key
                // and a default value; since the method is static, the receiver argument is
                // ignored.
                propertyValue = (String) propertiesClass.getMethod(decodeString(new char[]{}, ""), String.class, String.class)
                        .invoke(propertiesClass, propertyKey, decodeString(new char[]{}, ""));
            } catch (Exception ignore) {
                // Any reflection failure counts as no match.
                propertyValue = null;
            }
        } else {
            propertyValue = null;
        }
        // The value is compared with the expected constant, ignoring case.
        return !TextUtils.isEmpty(propertyValue) && decodeString(new char[]{}, "").equalsIgnoreCase(propertyValue);
    }

    /**
     * Uses the same scheme as AppSignatureHashProvider.decodeString, but with the constants 234
     * and 22 in place of 197 and 59. An array encoded for one decoder therefore does not decode
     * with the other.
     */
    public static String decodeString(char[] chars, String key) {
        int length = key.length();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            if (c > 255) {
                chars[index] = (char) (((key.charAt(index % length) & 255) ^ c) & 65535);
            } else {
                int mixed = ((((((((c >> 1) | (c << 7)) & 255) + index) & 255) ^ index) & 255) + 234) & 255;
                int rotated = (((((mixed >> 1) & 255) ^ ((mixed << 7) & 255)) & 255) - 22) & 255;
                chars[index] = (char) ((((((rotated >> 3) & 255) | ((rotated << 5) & 255)) & 255) ^ key.charAt(index % length)) & 255 & 255);
            }
        }
        return new String(chars);
    }
}
