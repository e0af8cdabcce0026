/*
 * Bridges Android's asynchronous service binding to a blocking caller. The binder delivered to
 * onServiceConnected is handed over through a one-slot queue, and awaitBinder waits for it up to
 * the timeout. Only the first awaitBinder call may wait; any later call throws.
 */
package com.netease.mobsec.grow;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OneShotServiceConnection implements ServiceConnection {
    // 标记是否已经取过 binder（只允许取一次）
    public boolean binderTaken = false;
    // 存储绑定成功后的 IBinder，容量为 1（正好容纳一个 binder）
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    // 等待 binder 的超时时间（毫秒）
    public long timeoutMillis;

    public OneShotServiceConnection(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 服务连接成功时调用，把 binder 放进队列中。
     */
    public void onServiceConnected(ComponentName component, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException interruptedException) {
            // 不处理
        }
    }

    /**
     * 服务连接断开时调用，不需要处理
     */
    public void onServiceDisconnected(ComponentName component) {
    }

    /**
     * 阻塞等待 binder 的获取，最多等待 timeoutMillis 毫秒
     */
    public IBinder awaitBinder() {
        try {
            // The flag is set before polling, so even a first call that timed out with null uses
            // up the single attempt.
            if (!binderTaken) {
                // 标记为已尝试并阻塞获取 binder
                binderTaken = true;
                return binderQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            }
            throw new IllegalStateException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地原样抛出（例如 InterruptedException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast lets a checked
        // exception escape unchanged; the method never actually returns.
        throw (T) thrown;
    }

}
