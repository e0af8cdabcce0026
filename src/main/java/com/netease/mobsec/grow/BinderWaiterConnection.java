/*
 * Turns the asynchronous onServiceConnected callback into a blocking call. The callback hands the
 * binder to a shared pool thread, which offers it into a one-slot queue. takeBinder then polls
 * that queue a single time, waiting up to two seconds.
 */
package com.netease.mobsec.grow;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 这是一个 切换线程执行
 * 执行结束后 将 执行的结果 IBinder 写入 LinkedBlockingQueue 队列返回
 */
public class BinderWaiterConnection implements ServiceConnection {

    /**
     * Shared by all connections; it keeps no core threads, allows at most three, and lets idle
     * threads exit after 60 seconds. When the 2048-slot queue is full, DiscardPolicy drops the
     * task, so the binder is never queued and takeBinder times out with null.
     */
    public static final ThreadPoolExecutor THREAD_POOL = new ThreadPoolExecutor(0, 3, 60L, TimeUnit .SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
    /**
     * With a capacity of 1, a binder from a second connection is refused by offer and dropped.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    public boolean binderTaken = false;

    /**
     * The first call returns the binder, or null after two seconds; a later call throws
     * IllegalStateException.
     */
    public IBinder takeBinder() {
        try {
            if (!binderTaken) {
                binderTaken = true;
                return this.binderQueue.poll(2L, TimeUnit.SECONDS);
            } else {
                throw new IllegalStateException();
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as InterruptedException unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    binderQueue.offer(binder);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    // 不声明受检异常地重新抛出（如 poll() 的 InterruptedException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
