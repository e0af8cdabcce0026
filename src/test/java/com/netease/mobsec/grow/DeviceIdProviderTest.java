/*
 * Checks that DeviceIdProvider.getDeviceId chooses which service and transaction to ask by Build's
 * manufacturer and brand. It gives null when the service package is missing or the service never
 * connects. Each case fakes the service with ServiceHost, then calls off the main thread so the
 * main looper can connect it, and a call on the main thread must throw. One case drives
 * DeviceIdHelper.queryResolverId through a shadowed ContentResolver cursor instead.
 */
package com.netease.mobsec.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    /**
     * The worker thread waits for the bind while callOffMainThread pumps the main looper.
     */
    private static String deviceIdOffMainThread() throws Exception {
        return ServiceHost.callOffMainThread(() -> DeviceIdProvider.getDeviceId(ServiceHost.context()));
    }

    @Test
    public void makerMatchGetsTheSupplementaryDid() throws Exception {
        // With the manufacturer set to this value, the provider is expected to bind by component
        // and read the id from transaction 3.
        ShadowBuild.setManufacturer("");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.componentIntent(), 3, "did-from-service");

        assertEquals("did-from-service", deviceIdOffMainThread());
    }

    @Test
    public void brandMatchGetsTheOpenDeviceId() throws Exception {
        // With this manufacturer and the brand below, the provider is expected to bind through the
        // package intent and read transaction 1.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.packageIntent(), 1, "open-device-id");

        assertEquals("open-device-id", deviceIdOffMainThread());
    }

    @Test
    public void otherMakerGetsTheOpenIdOfThisApp() throws Exception {
        // With both set to Acme, the expected path is the component intent with transaction 1, not
        // the transaction 3 of the first case.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("Acme");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.componentIntent(), 1, "open-id");

        assertEquals("open-id", deviceIdOffMainThread());
    }

    @Test
    public void missingServicePackageGivesNoId() throws Exception {
        ShadowBuild.setManufacturer("");
        // A binder is registered but no package is installed, so the result must still be null.
        ServiceHost.serve(ServiceHost.componentIntent(), 3, "did-from-service");

        assertNull(deviceIdOffMainThread());
    }

    @Test
    public void serviceThatNeverConnectsGivesNoId() throws Exception {
        ShadowBuild.setManufacturer("");
        // The package is present but never connects, so the provider must give up and return null
        // within callOffMainThread's ten-second cap.
        ServiceHost.installServicePackage(0);
        // No binder is served, so the bound service never connects.

        assertNull(deviceIdOffMainThread());
    }

    @Test
    public void resolverIdIsReadFromTheFirstColumn() {
        ServiceHost.installServicePackage(0);
        // The single column holds the id that queryResolverId should return.
        MatrixCursor rows = new MatrixCursor(new String[]{""});
        rows.addRow(new Object[]{"resolver-id"});
        // The BaseCursor forwards to the MatrixCursor just the four calls this lookup needs: move
        // to the first row, find the column, read the string and close.
        shadowOf(ServiceHost.context().getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return rows.moveToFirst();
            }

            @Override
            public int getColumnIndex(String columnName) {
                return rows.getColumnIndex(columnName);
            }

            @Override
            public String getString(int columnIndex) {
                return rows.getString(columnIndex);
            }

            @Override
            public void close() {
                rows.close();
            }
        });

        // Called directly on the main thread, so queryResolverId must not refuse it the way
        // getDeviceId does.
        assertEquals("resolver-id", DeviceIdHelper.queryResolverId(ServiceHost.context()));
    }

    @Test
    public void mainThreadIsRefused() {
        // On the main thread getDeviceId is expected to throw IllegalArgumentException, where
        // getIdPair throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> DeviceIdProvider.getDeviceId(ServiceHost.context()));
    }
}
