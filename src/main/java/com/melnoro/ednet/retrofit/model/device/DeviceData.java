/*
 * Gson fills the four string fields from one entry of the device list.
 * DeviceDataConverters.toDeviceInfoList copies them one to one into a DeviceInfo.
 */
package com.melnoro.ednet.retrofit.model.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One device registered under the account.
 */
public class DeviceData implements Serializable {
    /**
     * A key missing from the JSON leaves its field null, and the converter copies that null along.
     */
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("platform")
    private String platform;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPlatform() {
        return platform;
    }
}
