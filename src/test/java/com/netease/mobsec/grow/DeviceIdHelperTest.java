/*
 * Runs DeviceIdHelper.getIdPair under Robolectric against a fake bound service from ServiceHost.
 * The tests check the id it returns and its refusal on the main thread. They also check its
 * refusal when the service package lacks the system flag, and its failure when binding is refused.
 * Calls that should reach the service go through callOffMainThread, so the main looper can deliver
 * the connection.
 */
package com.netease.mobsec.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    /**
     * FutureTask reports a failure on the worker thread as ExecutionException, so the real
     * exception is its cause.
     */
    private static Throwable failureOffMainThread() {
        ExecutionException e = assertThrows(ExecutionException.class, () ->
                ServiceHost.callOffMainThread(() -> DeviceIdHelper.getIdPair(ServiceHost.context(), 2000L)));
        return e.getCause();
    }

    @Test
    public void getIdPairReturnsTheAdvertisingServiceId() throws Exception {
        // The service package carries FLAG_SYSTEM, which getIdPair needs in order to accept it.
        ServiceHost.installServicePackage(ApplicationInfo.FLAG_SYSTEM);
        // Transaction 1 on the package intent answers the id, and every other transaction gets the
        // int 1.
        ServiceHost.serve(ServiceHost.packageIntent(), 1, "advertising-id");

        DeviceIdResult result = ServiceHost.callOffMainThread(() -> DeviceIdHelper.getIdPair(ServiceHost.context(), 2000L));

        assertEquals("advertising-id", result.deviceId);
    }

    @Test
    public void getIdPairRefusesTheMainThreadAndNonSystemServices() {
        ServiceHost.installServicePackage(ApplicationInfo.FLAG_SYSTEM);
        // This call runs on the test's main thread, so it must throw before any binding.
        assertThrows(IllegalStateException.class, () -> DeviceIdHelper.getIdPair(ServiceHost.context(), 2000L));

        // Installing again with flags 0 replaces the package. The same call, now off the main
        // thread, must still throw IllegalStateException.
        ServiceHost.installServicePackage(0);
        assertEquals(IllegalStateException.class, failureOffMainThread().getClass());
    }

    @Test
    public void getIdPairFailsWhenTheServiceCannotBeBound() {
        ServiceHost.installServicePackage(ApplicationInfo.FLAG_SYSTEM);
        // Marks the service's action unbindable, so the bind fails and getIdPair reports an
        // IOException.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("");

        assertEquals(IOException.class, failureOffMainThread().getClass());
    }
}
