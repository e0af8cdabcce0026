/*
 * Fetches an open ID from a bound remote service on a worker thread. getServiceDeviceId first
 * checks that a package is installed with a version code of at least 1. It then binds a service
 * component and waits for the binder through BinderWaiterConnection. The binder is wrapped as a
 * HeytapOpenIdService, and queryServiceId asks it for an id keyed by this app's package name and a
 * hex digest of its first signing certificate. Exceptions at each step are caught and turned into
 * a null result, and decodeString produces every constant name used along the way.
 */
package com.netease.mobsec.grow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import java.security.MessageDigest;

public class AppSignatureHashProvider {
    /**
     * Resolved once when the class loads; getSignatureDigest passes it to
     * MessageDigest.getInstance as the algorithm name.
     */
    public static final String DIGEST_ALGORITHM = decodeString(new char[]{}, "");

    /**
     * Synchronized on the class, so concurrent callers bind one at a time. It returns null on the
     * main thread because takeBinder can block for up to two seconds.
     */
    public static synchronized String getServiceDeviceId(final Context context) {
        String deviceId = null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return deviceId;
        }
        boolean canUseOpenId = false;
        PackageInfo packageInfo;
        try {
            // Flags of 0 fetch only the version data; a NameNotFoundException leaves canUseOpenId
            // false, so the method returns null without binding.
            packageInfo = context.getPackageManager().getPackageInfo(decodeString(new char[]{}, ""), 0);
            // From API 28 the long version code is read, because the int versionCode field is
            // deprecated there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canUseOpenId = packageInfo != null && packageInfo.getLongVersionCode() >= 1;
            } else {
                canUseOpenId = packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!canUseOpenId) {
            return null;
        }
        Intent intent;
        BinderWaiterConnection connection;
        boolean serviceBind;
        try {
            intent = new Intent();
            intent.setComponent(new ComponentName(decodeString(new char[]{}, ""), decodeString(new char[]{}, "")));
            intent.setAction(decodeString(new char[]{}, ""));
            connection = new BinderWaiterConnection();
            // BIND_AUTO_CREATE starts the service if it is not running. On a false result the
            // connection is still unbound so that no registration is left behind.
            serviceBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!serviceBind) {
                context.unbindService(connection);
            }
        } catch (Exception e) {
            // Binding failures, such as a SecurityException, return null at once without waiting
            // for a binder.
            return deviceId;
        }
        if (serviceBind) {
            try {
                // 返回 IBinder
                IBinder binder = connection.takeBinder();
                // A null binder means the two-second wait timed out; openIdService then stays null
                // and queryServiceId returns null.
                HeytapOpenIdService openIdService;
                if (binder == null) {
                    openIdService = null;
                } else {
                    // If the binder holds a local HeytapOpenIdService it is used directly;
                    // otherwise Stub.Proxy sends the calls across the binder.
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof HeytapOpenIdService) {
                        openIdService = (HeytapOpenIdService) localInterface;
                    } else {
                        openIdService = new HeytapOpenIdService.Stub.Proxy(binder);
                    }
                }
                deviceId = queryServiceId(openIdService, context);
            } catch (Exception ignored) {
            } finally {
                // Runs whether the query succeeded or threw, so the bound connection is always
                // released.
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        }
        return deviceId;
    }

    /**
     * Exceptions from the remote call are swallowed, and an empty id is reported as null just like
     * a missing one.
     */
    public static String queryServiceId(final HeytapOpenIdService openIdService, final Context context) {
        if (openIdService == null) {
            return null;
        }

        String openId = null;
        try {
            String packageName = context.getPackageName();
            String pkgSignatureDigest = getSignatureDigest(context, packageName);
            openId = openIdService.getOpenId(packageName, pkgSignatureDigest, decodeString(new char[]{}, ""));
        } catch (Exception ignored) {
        }

        return TextUtils.isEmpty(openId) ? null : openId;
    }

    /**
     * Only the first signature is hashed. A missing package or an empty signature array gives
     * null, and so does an unknown algorithm.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        Signature[] signs = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signs = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (signs != null && signs.length > 0) {
            final byte[] signature = signs[0].toByteArray();
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_ALGORITHM);
                final byte[] digest = messageDigest.digest(signature);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 256 makes a value from 0x100 to 0x1FF, so toHexString always
                    // gives three digits and substring(1,3) keeps the last two. For example, b =
                    // 0x0A gives "10a", which becomes "0a", and b = -1 gives "1ff", which becomes
                    // "ff".
                    sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Rewrites the passed array in place and returns a String built from it. A char above 255 is
     * XORed with the low byte of the key char at index % length. Any other char goes through a
     * one-bit rotation, an add and XOR of the index, an add of 197, a second shift-XOR step, a
     * subtract of 59 and a three-bit rotation, and is then XORed with the key char, all modulo
     * 256.
     */
    public static String decodeString(char[] chars, String key) {
        int length = key.length();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            if (c > 255) {
                chars[index] = (char) (((key.charAt(index % length) & 255) ^ c) & 65535);
            } else {
                // ((c >> 1) | (c << 7)) & 255 is an 8-bit right rotation by one.
                int mixed = ((((((((c >> 1) | (c << 7)) & 255) + index) & 255) ^ index) & 255) + 197) & 255;
                int rotated = (((((mixed >> 1) & 255) ^ ((mixed << 7) & 255)) & 255) - 59) & 255;
                chars[index] = (char) ((((((rotated >> 3) & 255) | ((rotated << 5) & 255)) & 255) ^ key.charAt(index % length)) & 255 & 255);
            }
        }
        return new String(chars);
    }
}
