/*
 * Tries to read a device identifier from one source at a time: bound system services, content
 * providers, settings entries and classes reached by reflection. Every literal string is produced
 * at run time by one of seventeen decoders that share one byte-level scheme. The service-backed
 * lookups follow one pattern: confirm the package with PackageManager, bind through a
 * BinderWaiterConnection, take its binder, use the local interface or wrap the binder in a
 * Stub.Proxy, call one getter, then unbind on every exit path. Each lookup except getIdPair
 * swallows its failures and returns null; getIdPair rethrows. The methods are static and share no
 * state, so they can be called independently and in any order.
 */
package com.netease.mobsec.grow;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DeviceIdHelper {

    // True when the app id lies in the isolated or sandboxed uid ranges.
    public static boolean isSpecialUid() {
        // The modulus strips the per-user offset from the uid. For example, uid 1099123 in user 10
        // gives app id 99123, which falls in the first range, while uid 10123 gives 10123 and
        // falls in neither.
        int appId = Process.myUid() % 100000;
        return (appId >= 99000 && appId <= 99999) || (appId >= 90000 && appId <= 98999);
    }

    // The decoders below share one bit-rotation scheme and differ only in their two offsets.
    public static String decodeKeyName(char[] text, String key) {
        // The key is repeated cyclically over the text. When the text is non-empty the key must be
        // non-empty, or i % keyLen throws ArithmeticException. The array is overwritten in place,
        // so the caller's char[] ends up holding the decoded characters.
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            // Characters above 255 take a short path that only XORs them with the low byte of the
            // matching key character, leaving the high byte as it is.
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                // This is an 8-bit right rotation by one. For example, c = 3 gives (1 | 384) & 255
                // = 129.
                int rotated = ((c >> 1) | (c << 7)) & 255;
                // The position i is added and then XORed back in, so equal input bytes at
                // different positions decode differently. Continuing the example at i = 0: 129 +
                // 51 = 180.
                int a = (((((rotated + i) & 255) ^ i) & 255) + 51) & 255;
                // The XOR acts as an OR here because a >> 1 fills bits 0 to 6 and (a << 7) & 255
                // fills only bit 7, so this is another one-bit right rotation. Subtracting 205
                // after adding 51 cancels only modulo 256 when no rotation sits between them. In
                // the example, 180 rotates to 90, and 90 - 205 masked to 8 bits gives 141.
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 205) & 255;
                // This is a right rotation by three followed by an XOR with the key character. In
                // the example, 141 rotates to 17 | 160 = 177 before the key is applied.
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same steps as decodeKeyName with the offsets 206 and 50. Each decoder's add and subtract
     * offsets sum to 256, here 206 + 50.
     */
    public static String decodeName(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 206) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 50) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 154 and 102.
     */
    public static String decodeExtra(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 154) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 102) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 97 and 159.
     */
    public static String decodeValue(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 97) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 159) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 139 and 117.
     */
    public static String decodeSecret(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 139) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 117) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 23 and 233.
     */
    public static String decodePath(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 23) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 233) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 175 and 81.
     */
    public static String decodeClass(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 175) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 81) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 120 and 136.
     */
    public static String decodeAction(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 120) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 136) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 250 and 6.
     */
    public static String decodeEntry(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 250) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 6) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 145 and 111.
     */
    public static String decodeLabel(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 145) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 111) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 225 and 31.
     */
    public static String decodeToken(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 225) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 31) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 101 and 155.
     */
    public static String decodeTag(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 101) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 155) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 161 and 95.
     */
    public static String decodeKey(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 161) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 95) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 71 and 185.
     */
    public static String decodeAlias(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 71) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 185) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 142 and 114.
     */
    public static String decodeMethod(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 142) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 114) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 121 and 135.
     */
    public static String decodeField(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 121) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 135) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Same scheme with the offset pair 18 and 238.
     */
    public static String decodeCategory(char[] text, String key) {
        int keyLen = key.length();
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            if (c > 255) {
                text[i] = (char) (0xffff & (c ^ (key.charAt(i % keyLen) & 255)));
            } else {
                int rotated = ((c >> 1) | (c << 7)) & 255;
                int a = (((((rotated + i) & 255) ^ i) & 255) + 18) & 255;
                int b = ((((a >> 1) & 255) ^ ((a << 7) & 255)) - 238) & 255;
                text[i] = (char) (((((b >> 3) & 255) | ((b << 5) & 255)) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(text);
    }

    /**
     * Checks three decoded package names in a fixed order and returns the first one that is
     * installed. If none of them is installed, a fourth decoded name is returned unconditionally,
     * so the result is never null from this method.
     */
    public static String getServicePackage(Context context) {
        if (isPackageInstalled(context, GrowDevice.decode(new char[]{}, ""))) {
            return GrowDevice.decode(new char[]{}, "");
        } else if (isPackageInstalled(context, GrowDevice.decode(new char[]{}, ""))) {
            return GrowDevice.decode(new char[]{}, "");
        } else if (isPackageInstalled(context, GrowDevice.decode(new char[]{}, ""))) {
            return GrowDevice.decode(new char[]{}, "");
        } else {
            return GrowDevice.decode(new char[]{}, "");
        }
    }

    /**
     * Reports installation by whether PackageManager returns info for the name.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pkgInfo = null;
        // An empty name or a null context short-circuits to false without touching PackageManager.
        if (!TextUtils.isEmpty(packageName) && context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    // The lookup throws NameNotFoundException for an absent package. That
                    // exception, like any other, is swallowed below, leaving pkgInfo null.
                    pkgInfo = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                }
            } catch (Exception ignored) {
            }
        }
        return pkgInfo != null;
    }

    /**
     * Reaches a declared no-argument method on the keyguard service that is not part of its public
     * API.
     */
    public static String getKeyguardDeviceId(Context context) {
        try {
            // If the decoded service name yields an object of another type, the cast throws
            // ClassCastException, and the catch below turns that into null.
            KeyguardManager manager = (KeyguardManager) context.getSystemService(decodeAlias(new char[]{}, ""));
            if (manager == null) {
                return null;
            }
            // getDeclaredMethod only sees methods declared on the runtime class itself, not
            // inherited ones. setAccessible is needed because such a method may be non-public.
            Method method = manager.getClass().getDeclaredMethod(decodeAlias(new char[]{}, ""));
            method.setAccessible(true);
            return (String) method.invoke(manager);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Binds to an explicitly named component and asks it for an identifier tied to this app's
     * package name.
     */
    public static String queryIdentifierService(Context context) {
        BinderWaiterConnection connection;
        String str = null;
        try {
            // This call serves only as a presence check: a missing package throws here and the
            // method returns null before any binding is attempted.
            context.getPackageManager().getPackageInfo(decodeLabel(new char[]{}, ""), 0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(decodeLabel(new char[]{}, ""), decodeLabel(new char[]{}, "")));
            connection = new BinderWaiterConnection();
            // A failed bind is still followed by unbindService before null is returned. Any
            // exception from that unbind lands in the outer catch, which also returns null.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return str;
            }
            try {
                // If no binder is obtained, the manager stays null. The getter call then throws
                // NullPointerException, and the inner catch unbinds and returns null.
                IBinder binder = connection.takeBinder();
                CoolpadDeviceIdManager manager;
                if (binder == null) {
                    manager = null;
                } else {
                    // A binder that lives in this process and already implements the interface is
                    // used directly; otherwise the Stub.Proxy marshals the calls across processes.
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof CoolpadDeviceIdManager) {
                        manager = (CoolpadDeviceIdManager) localInterface;
                    } else {
                        manager = new CoolpadDeviceIdManager.Stub.Proxy(binder);
                    }
                }
                // The identifier is requested for this app's own package name.
                str = manager.getIdForPackage(context.getPackageName());
                try {
                    context.unbindService(connection);
                    return str;
                } catch (Exception ignored) {
                    return str;
                }
            } catch (Exception ignored2) {
                try {
                    context.unbindService(connection);
                    return str;
                } catch (Exception ignored) {
                    return str;
                }
            } catch (Throwable th) {
                // Only Errors can reach this branch, because every Exception is caught just above.
                // The connection is still released before the Error propagates.
                try {
                    context.unbindService(connection);
                } catch (Exception ignored2) {
                }
                throw th;
            }
        } catch (Exception ignored) {
            return str;
        }
    }

    /**
     * Like queryIdentifierService, but it binds by action name instead of by component and calls
     * getOaid on the result.
     */
    public static String queryAltIdentifierService(Context context) {
        BinderWaiterConnection connection;
        String str = null;
        try {
            context.getPackageManager().getPackageInfo(decodePath(new char[]{}, ""), 0);
            // Implicit service intents must be limited to a package on recent Android versions,
            // otherwise bindService throws IllegalArgumentException. The setPackage call below
            // provides that limit.
            Intent intent = new Intent(decodePath(new char[]{}, ""));
            intent.setPackage(decodePath(new char[]{}, ""));
            connection = new BinderWaiterConnection();
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return str;
            }
            try {
                IBinder binder = connection.takeBinder();
                IdsSupplier supplier;
                if (binder == null) {
                    supplier = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof IdsSupplier) {
                        supplier = (IdsSupplier) localInterface;
                    } else {
                        supplier = new IdsSupplier.Stub.Proxy(binder);
                    }
                }
                str = supplier.getOaid();
                try {
                    context.unbindService(connection);
                    return str;
                } catch (Exception ignored) {
                    return str;
                }
            } catch (Exception ignored2) {
                try {
                    context.unbindService(connection);
                    return str;
                } catch (Exception ignored) {
                    return str;
                }
            } catch (Throwable th) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored3) {
                }
                throw th;
            }
        } catch (Exception ignored) {
            return str;
        }
    }

    /**
     * Returns true whenever startService does not throw. The ComponentName it returns is not
     * checked, so true does not prove the service was found. Background start restrictions that
     * throw IllegalStateException yield false.
     */
    public static boolean startIdService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(decodeKey(new char[]{}, ""), decodeKey(new char[]{}, ""));
            intent.setAction(decodeKey(new char[]{}, ""));
            intent.putExtra(decodeKey(new char[]{}, ""), context.getPackageName());
            intent.putExtra(decodeKey(new char[]{}, ""), true);
            // The intent carries this app's package name and a boolean flag set to true as extras.
            context.startService(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Starts the target service first and only then binds to it. Unlike the two methods above,
     * every exit path reaches the single return below, holding null if the identifier call failed.
     */
    public static String queryActionService(Context context) {
        BinderWaiterConnection connection;
        String str = null;
        try {
            context.getPackageManager().getPackageInfo(decodeKey(new char[]{}, ""), 0);
            // If the start fails, the method returns without binding at all.
            if (!startIdService(context)) {
                return null;
            }
            Intent intent = new Intent();
            // The bind intent repeats the class and action used by startIdService and carries the
            // package-name extra, but not the boolean flag.
            intent.setClassName(decodeKey(new char[]{}, ""), decodeKey(new char[]{}, ""));
            intent.setAction(decodeKey(new char[]{}, ""));
            intent.putExtra(decodeKey(new char[]{}, ""), context.getPackageName());
            connection = new BinderWaiterConnection();
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return str;
            }
            try {
                IBinder binder = connection.takeBinder();
                IdentifierService service;
                if (binder == null) {
                    service = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof IdentifierService) {
                        service = (IdentifierService) localInterface;
                    } else {
                        service = new IdentifierService.Stub.Proxy(binder);
                    }
                }
                str = service.getIdentifier();
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored2) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored3) {
                }
            } catch (Throwable th) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored4) {
                }
                throw th;
            }
            return str;
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Same bind, take, call, unbind sequence as queryActionService, but with no preceding start
     * and no extras, calling getDeviceIdentifier.
     */
    public static String queryZuiServiceId(Context context) {
        BinderWaiterConnection connection;
        String str = null;
        try {
            context.getPackageManager().getPackageInfo(decodeAction(new char[]{}, ""), 0);
            Intent intent = new Intent();
            intent.setClassName(decodeAction(new char[]{}, ""), decodeAction(new char[]{}, ""));
            connection = new BinderWaiterConnection();
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return str;
            }
            try {
                IBinder binder = connection.takeBinder();
                ZuiDeviceIdService service;
                if (binder == null) {
                    service = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof ZuiDeviceIdService) {
                        service = (ZuiDeviceIdService) localInterface;
                    } else {
                        service = new ZuiDeviceIdService.Stub.Proxy(binder);
                    }
                }
                str = service.getDeviceIdentifier();
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored2) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored3) {
                }
            } catch (Throwable th) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored4) {
                }
                throw th;
            }
            return str;
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Same sequence again against another explicitly named component, calling getSamsungId. Any
     * missing package, failed bind or remote failure yields null.
     */
    public static String querySamsungServiceId(Context context) {
        BinderWaiterConnection binderWaiterConnection;
        String str = null;
        try {
            context.getPackageManager().getPackageInfo(decodeToken(new char[]{}, ""), 0);
            Intent intent = new Intent();
            intent.setClassName(decodeToken(new char[]{}, ""), decodeToken(new char[]{}, ""));
            binderWaiterConnection = new BinderWaiterConnection();
            if (!context.bindService(intent, binderWaiterConnection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(binderWaiterConnection);
                return str;
            }
            try {
                IBinder binder = binderWaiterConnection.takeBinder();
                SamsungDeviceIdService service;
                if (binder == null) {
                    service = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("");
                    if (localInterface instanceof SamsungDeviceIdService) {
                        service = (SamsungDeviceIdService) localInterface;
                    } else {
                        service = new SamsungDeviceIdService.Stub.Proxy(binder);
                    }
                }
                str = service.getSamsungId();
                try {
                    context.unbindService(binderWaiterConnection);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored2) {
                try {
                    context.unbindService(binderWaiterConnection);
                } catch (Exception ignored3) {
                }
            } catch (Throwable th) {
                try {
                    context.unbindService(binderWaiterConnection);
                } catch (Exception ignored4) {
                }
                throw th;
            }
            return str;
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Loads a class by decoded name and calls an instance method that takes a Context, passing the
     * same context both to the constructor and to the method.
     */
    public static String getConstructedId(Context context) {
        try {
            Class<?> idClass = Class.forName(decodeMethod(new char[]{}, ""));
            // The constructor and the method are looked up as declared members and made
            // accessible, so non-public members are reachable. Inherited methods are not.
            Constructor<?> constructor = idClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Method method = idClass.getDeclaredMethod(decodeMethod(new char[]{}, ""), Context.class);
            method.setAccessible(true);
            Object instance = constructor.newInstance(context);
            // A result that is not a String throws ClassCastException, which is turned into null
            // like every other reflective failure.
            return (String) method.invoke(instance, context);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads a property through a static two-String method found by reflection, and only queries
     * the content provider when the value matches a decoded constant.
     */
    public static String getProviderId(Context context) {
        String propertyKey = decodeClass(new char[]{}, "");
        String propertyValue = decodeClass(new char[]{}, "");
        try {
            // The method is static, so the receiver passed to invoke is ignored. If the reflection
            // fails, propertyValue keeps its decoded default, and the comparison below decides
            // with that default.
            Class<?> clazz = Class.forName(decodeClass(new char[]{}, ""));
            propertyValue = (String) clazz.getMethod(decodeClass(new char[]{}, ""), String.class, String.class).invoke(clazz, propertyKey, propertyValue);
        } catch (Exception ignored) {
        }
        // Any mismatch ends the method before the content provider is queried.
        if (!decodeClass(new char[]{}, "").equals(propertyValue)) {
            return null;
        }
        try {
            // Only the first row of the query result is read.
            Uri uri = Uri.parse(decodeClass(new char[]{}, ""));
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // getColumnIndex returns -1 when the column is absent. getString(-1) then throws,
                // and the outer catch turns that into null.
                String id = cursor.getString(cursor.getColumnIndex(decodeClass(new char[]{}, "")));
                if (id != null && id.length() > 0) {
                    return id;
                }
                return null;
            } finally {
                // The cursor is closed on every exit path, including the early returns above.
                cursor.close();
            }
        } catch (Exception ignored2) {
            return null;
        }
    }

    /**
     * Confirms the provider's package exists before querying it, then reads a single named column
     * from the first row of the result.
     */
    public static String queryResolverId(Context context) {
        try {
            context.getPackageManager().getPackageInfo(decodeKeyName(new char[]{}, ""), 0);
        } catch (Exception ex) {
            return null;
        }
        try {
            Uri uri = Uri.parse(decodeKeyName(new char[]{}, ""));
            // One decoded string is passed as the only selection argument, with no selection
            // clause, so its meaning is left to the provider.
            Cursor cursor = context.getContentResolver().query(uri, null, null,
                    new String[]{decodeKeyName(new char[]{}, "")}, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                String value = null;
                // Unlike getProviderId, a missing column is checked here (index -1) instead of
                // letting getString throw.
                int columnIndex = cursor.getColumnIndex(decodeKeyName(new char[]{}, ""));
                if (columnIndex >= 0) {
                    value = cursor.getString(columnIndex);
                }
                if (TextUtils.isEmpty(value)) {
                    return null;
                }
                return value;
            } finally {
                cursor.close();
            }
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Reads a secure settings entry and accepts it only when it has the expected length and is not
     * a known placeholder value.
     */
    public static String getSecureAndroidId(Context context) {
        String ssaid;
        try {
            ssaid = Settings.Secure.getString(context.getContentResolver(), decodeField(new char[]{}, ""));
            if (TextUtils.isEmpty(ssaid)) {
                return null;
            }
            // Only a value of exactly 36 characters passes. A 16-character value, for example,
            // returns null.
            if (ssaid.length() != 36) {
                return null;
            }
            // A value equal to this decoded constant is also rejected.
            if (decodeField(new char[]{}, "").equals(ssaid)) {
                return null;
            }
            return ssaid;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the public no-argument constructor and a public method taking a Context. getMethod,
     * unlike getDeclaredMethod, also finds inherited public methods.
     */
    public static String getReflectiveId(Context context) {
        try {
            Class<?> idClass = Class.forName(decodeEntry(new char[]{}, ""));
            // Class.newInstance also propagates checked exceptions thrown by the constructor. The
            // broad catch below turns them into null as well.
            Object instance = idClass.newInstance();
            Method method = idClass.getMethod(decodeEntry(new char[]{}, ""), Context.class);
            return (String) method.invoke(instance, context);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Prefers a global settings entry and falls back to a system service only when that entry is
     * missing or has the wrong length.
     */
    public static String getGlobalDeviceId(Context context) {
        try {
            String result = Settings.Global.getString(context.getContentResolver(), decodeName(new char[]{}, ""));
            // Only a value of exactly 32 characters is returned directly. Any other value falls
            // through to the service path.
            if (!TextUtils.isEmpty(result) && result.length() == 32) {
                return result;
            }
            // The service is handled as a plain Object, so no cast can fail here. The named method
            // is looked up on its runtime class.
            Object service = context.getSystemService(decodeName(new char[]{}, ""));
            if (service == null) {
                return null;
            }
            result = (String) service.getClass().getDeclaredMethod(decodeName(new char[]{}, "")).invoke(service);
            if (result == null) {
                return null;
            }
            // The fallback result is held to the same 32-character rule as the settings value.
            if (result.length() != 32) {
                return null;
            }
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Invokes a named provider call and returns a string from the returned Bundle only when the
     * status entry in it equals 0.
     */
    public static String getIdFromProvider(Context context) {
        Bundle result;
        Uri uri = Uri.parse(decodeExtra(new char[]{}, ""));
        try {
            // On API 18 and above, a ContentProviderClient is acquired explicitly. If no provider
            // matches, it is null, and the call throws a NullPointerException that the outer catch
            // turns into null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                try {
                    result = client.call(decodeExtra(new char[]{}, ""), null, null);
                } finally {
                    // close() exists only from API 24; release() is used below that level. The
                    // client is freed even when the call throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                result = context.getContentResolver().call(uri, decodeExtra(new char[]{}, ""), null, null);
            }
            // A null Bundle is turned into an IOException, which the catch below converts to null.
            // A missing status entry reads as -1 and is rejected just like any non-zero status.
            if (result == null) {
                throw new IOException(decodeExtra(new char[]{}, ""));
            } else if (result.getInt(decodeExtra(new char[]{}, ""), -1) != 0) {
                return null;
            } else {
                // May still return null if the Bundle lacks the string entry.
                return result.getString(decodeExtra(new char[]{}, ""));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Unlike the other lookups, failures here reach the caller, because every throwable is
     * rethrown via sneakyThrow.
     */
    public static DeviceIdResult getIdPair(Context context, long timeoutMillis) {
        try {
            // Calling this method on the main thread is rejected outright. It is meant for worker
            // threads because it waits for a binder.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(decodeTag(new char[]{}, ""));
            }

            // The target package must carry FLAG_SYSTEM, so a same-named package installed by a
            // user is refused. A missing package throws NameNotFoundException, which is rethrown
            // to the caller.
            if ((context.getPackageManager().getPackageInfo(decodeTag(new char[]{}, ""), 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new IllegalStateException(decodeTag(new char[]{}, ""));
            }

            // The timeout is handed to the connection, which governs how long awaitBinder waits.
            OneShotServiceConnection connection = new OneShotServiceConnection(timeoutMillis);
            Intent implicitServiceIntent = new Intent(decodeTag(new char[]{}, ""));
            implicitServiceIntent.setPackage(decodeTag(new char[]{}, ""));

            if (context.bindService(implicitServiceIntent, connection, Context.BIND_AUTO_CREATE)) {
                try {

                    // The binder is used only inside this try block, so the finally clause below
                    // always unbinds it.
                    RemoteServiceProxy remoteServiceProxy = new RemoteServiceProxy(connection.awaitBinder());

                    String id = remoteServiceProxy.fetchId();
                    // setFlag(true) is called after the id is fetched, and its boolean result
                    // becomes the second half of the returned pair.
                    boolean limited = remoteServiceProxy.setFlag(true);

                    return new DeviceIdResult(id, limited);
                } finally {
                    // Unbinding runs even when fetchId or setFlag throws, and the exception then
                    // continues to the outer catch.
                    context.unbindService(connection);
                }
            }

            // When the bind fails, the connection is still unbound before an IOException reports
            // the failure.
            context.unbindService(connection);
            throw new IOException(decodeTag(new char[]{}, ""));
        } catch (Throwable throwable) {
            // Writing the call as a throw statement lets the compiler treat this path as ending
            // the method. sneakyThrow itself never returns.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException partway through
     * yields null instead of a partial array. The input stream itself is not closed here.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                // read may return fewer bytes than requested, so only the first read bytes of each
                // chunk are written.
                int read = inputStream.read(bArr, 0, 1024);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    closeQuietly(new Closeable[0]);
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (IOException ex) {
            closeQuietly(new Closeable[0]);
            return null;
        } catch (Throwable th) {
            closeQuietly(new Closeable[0]);
            throw th;
        }
    }

    /**
     * Null entries are skipped. An empty array or no arguments does nothing.
     */
    public static void closeQuietly(Closeable... closeableArr) {
        for (Closeable closeable : closeableArr) {
            if (closeable != null) {
                try {
                    // Only IOException is swallowed. A RuntimeException from close propagates and
                    // skips the remaining closeables.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Treats null and zero length alike.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked and never fails, so the original throwable,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
