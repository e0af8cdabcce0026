/*
 * Checks GrowDevice.init's input checks and its guard against starting outside the main process,
 * counting the error logs that ShadowLog captures.
 */
package com.netease.mobsec.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrowDeviceTest {

    /**
     * Counts every ERROR entry captured so far in the test, so each assertion sees a running
     * total.
     */
    private static long errorsLogged() {
        return ShadowLog.getLogs().stream().filter(log -> log.type == Log.ERROR).count();
    }

    @Test
    public void initRefusesBadInputAndStartsNothingOutsideTheMainProcess() {
        GrowDevice device = GrowDevice.get();

        device.init(null, "product");
        device.init(ServiceHost.context(), "");
        // A null context and an empty product id log one error each.
        assertEquals(2, errorsLogged());

        // The process name is a hidden string here, so no process is the main one.
        device.init(ServiceHost.context(), "product", "config");
        // Still two, so the skipped start logged no error. It also left the device uninitialized,
        // with no client and no token.
        assertEquals(2, errorsLogged());
        assertFalse(device.initialized);
        assertNull(device.apiClient);
        assertNull(device.getToken());
    }
}
