/*
 * Immutable carrier for one device id string returned by an id lookup.
 */
package com.netease.mobsec.grow;

public final class DeviceIdResult {
    public final String deviceId;
    
    public DeviceIdResult(String deviceId, boolean limited) {
        this.deviceId = deviceId;
    }
}
