package com.netease.mobsec.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    private static String deviceIdOffMainThread() throws Exception {
        return ServiceHost.callOffMainThread(() -> DeviceIdProvider.getDeviceId(ServiceHost.context()));
    }

    @Test
    public void makerMatchGetsTheSupplementaryDid() throws Exception {
        ShadowBuild.setManufacturer("");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.componentIntent(), 3, "did-from-service");

        assertEquals("did-from-service", deviceIdOffMainThread());
    }

    @Test
    public void brandMatchGetsTheOpenDeviceId() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.packageIntent(), 1, "open-device-id");

        assertEquals("open-device-id", deviceIdOffMainThread());
    }

    @Test
    public void otherMakerGetsTheOpenIdOfThisApp() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("Acme");
        ServiceHost.installServicePackage(0);
        ServiceHost.serve(ServiceHost.componentIntent(), 1, "open-id");

        assertEquals("open-id", deviceIdOffMainThread());
    }

    @Test
    public void missingServicePackageGivesNoId() throws Exception {
        ShadowBuild.setManufacturer("");
        ServiceHost.serve(ServiceHost.componentIntent(), 3, "did-from-service");

        assertNull(deviceIdOffMainThread());
    }

    @Test
    public void mainThreadIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> DeviceIdProvider.getDeviceId(ServiceHost.context()));
    }
}
