/*
 * Background job that stores DeviceIdProvider's id in GrowDevice.deviceSerial and counts down
 * GrowDevice's shared latch once on every path.
 */
package com.netease.mobsec.grow;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public class SecondaryIdTask implements Runnable {
    public final Context context;

    public SecondaryIdTask(GrowDevice growDevice, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CountDownLatch latch;
        try {
            GrowDevice.deviceSerial = DeviceIdProvider.getDeviceId(this.context);
        } catch (Exception e) {
        } catch (Throwable th) {
            CountDownLatch failedLatch = GrowDevice.readyLatch;
            if (failedLatch != null) {
                failedLatch.countDown();
            }
            throw th;
        }
        latch = GrowDevice.readyLatch;
        if (latch == null) {
            return;
        }
        latch.countDown();
    }

}
