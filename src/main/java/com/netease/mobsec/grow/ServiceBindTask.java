/*
 * Runnable that performs one remote-service bind and read, discarding both the result and any
 * Exception.
 */
package com.netease.mobsec.grow;

import android.content.Context;

public class ServiceBindTask implements Runnable {
    public final Context context;

    public ServiceBindTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            RemoteServiceClient.bindRemote(this.context);
        } catch (Exception e) {
        }
    }
}
