/*
 * Holds a device's id, name, type and platform strings and classifies the device from them.
 */
package com.melnoro.edbean.data;

public class DeviceInfo {
    String deviceId;
    String deviceName;
    String deviceType;
    String platform;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isDesktop() {
        // The device counts as desktop only when platform equals that word, ignoring case;
        // platform must be set first.
        return platform.equalsIgnoreCase("desktop");
    }

    public boolean isMobilePlatform() {
        // Mobile when the lowercased platform contains any of four substrings, so "Android TV"
        // also matches. Otherwise the check falls back to comparing deviceType with one fixed
        // string, ignoring case, which needs deviceType set.
        return platform.toLowerCase().contains("harmonyos") || platform.toLowerCase().contains("android")
                || platform.toLowerCase().contains("ios") || platform.toLowerCase().contains("pad")
                || deviceType.equalsIgnoreCase("okhttp/4.9.3");
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
