/*
 * Binds to an external device-identifier service, reads its id over Binder and unbinds again.
 * bindRemote checks that the service package exists, binds with an explicit intent, waits for the
 * binder, picks a local or proxied interface and makes two remote calls. A missing package, a
 * refused bind and failures after binding all yield null. decodeTag turns encoded char arrays into
 * the strings used for the intent action and other constants.
 */
package com.netease.mobsec.grow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RemoteServiceClient {
    // 创建一个线程池，最多允许3个线程，空闲线程60秒后回收
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
    // The Settings.Global keys under which the system may already hold the id and its limit flag.
    public static final String ID_SETTING = decodeTag(new char[]{}, "");
    public static final String LIMIT_ENABLED_SETTING = decodeTag(new char[]{}, "");

    /*
        用来执行绑定和aidl通信的工具类
     */

    // 尝试绑定远程服务
    public static BindResult bindRemote(Context context) {
        BinderWaiterConnection connection;
        boolean bound;
        try {
            // 获取service的信息
            context.getPackageManager().getPackageInfo(DeviceIdHelper.getServicePackage(context), PackageManager.GET_META_DATA);
            // 新建一个连接,用于拿到service绑定后所获取的远程的binder
            connection = new BinderWaiterConnection();
            Intent intent = new Intent(decodeTag(new char[]{}, ""));
            // 设置service的包名
            intent.setPackage(DeviceIdHelper.getServicePackage(context));
            // 尝试绑定
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (!bound) {
            context.unbindService(connection);
            return null;
        }
        try {
            // 绑定成功后获取远程的service，并调用远程的service
            IBinder service = connection.takeBinder();
            OpenDeviceIdentifierService iService;
            if (service == null) {
                iService = null;
            } else {
                IInterface localInterface = service.queryLocalInterface("");
                // A binder from the same process returns its own interface object, used directly;
                // a cross-process binder is wrapped in a proxy that marshals each call.
                if (localInterface != null && localInterface instanceof OpenDeviceIdentifierService) {
                    iService = (OpenDeviceIdentifierService) localInterface;
                } else {
                    iService = new OpenDeviceIdentifierService.Stub.Proxy(service);
                }
            }
            // If no binder arrived, iService is null here and the resulting exception is caught
            // below, giving null.
            return new BindResult(
                    iService.getOpenDeviceId(),
                    iService.isSupported()
            );
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path after binding; its own errors are ignored so they cannot replace
            // the result.
            try {
                context.unbindService(connection);
            } catch (Exception ex) {
            }
        }
    }

    public static final class BindResult {
        // 通过远程服务得到的id
        public final String id;

        public BindResult(String id, boolean isLimitEnabled) {
            this.id = id;
        }
    }

    /**
     * Decodes source in place and returns it as a String. Chars above 255 are XORed with the low
     * byte of the mask char at the same index modulo the mask length. Other chars go through
     * byte-wide shifts, an add and XOR of the index, and a final XOR with the mask char.
     */
    public static String decodeTag(char[] source, String mask) {
        // 将加密方式的token进行还原
        int maskLength = mask.length();
        for (int maskIndex = 0; maskIndex < source.length; maskIndex++) {
            char current = source[maskIndex];
            if (current > 255) {
                source[maskIndex] = (char) ((current ^ (mask.charAt(maskIndex % maskLength) & 255)) & 65535);
            } else {
                // Example: char 2 at index 0 gives rotated 1, mixed 1, shifted 173, rotatedBack
                // 214 and result 208 before the mask XOR.
                int rotated = ((current >> 1) | (current << 7)) & 255;
                int mixed = (((rotated + maskIndex) & 255) ^ maskIndex) & 255;
                int shifted = (mixed + 172) & 255;
                int rotatedBack = (((shifted >> 1) & 255) ^ ((shifted << 7) & 255)) & 255;
                int result = (((((rotatedBack - 84) & 255) >> 3) & 255) | ((rotatedBack << 5) & 255)) & 255;
                source[maskIndex] = (char) ((result ^ mask.charAt(maskIndex % maskLength)) & 255);
            }
        }
        return new String(source);
    }

}
