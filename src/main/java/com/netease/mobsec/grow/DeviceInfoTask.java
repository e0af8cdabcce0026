/*
 * Background job that looks up a device id with a 2000 ms limit, stores it in GrowDevice.uuid, and
 * counts down GrowDevice's shared latch so waiters can proceed.
 */
package com.netease.mobsec.grow;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public class DeviceInfoTask implements Runnable {
    public final Context context;

    public DeviceInfoTask(GrowDevice growDevice, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String uuid;
        try {
            uuid = DeviceIdHelper.getIdPair(this.context, 2000L).deviceId;
        } catch (Exception e) {
            // Failures publish null.
            uuid = null;
        }
        GrowDevice.uuid = uuid;
        CountDownLatch latch = GrowDevice.readyLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
