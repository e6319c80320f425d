/*
 * Maps each API device entry field by field onto a new DeviceInfo, keeping the list order.
 */
package com.melnoro.mindmaster.biz.device;

import com.melnoro.edbean.data.DeviceInfo;
import com.melnoro.ednet.retrofit.model.device.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the device list from the API into the DeviceInfo entries the device page shows.
 */
public class DeviceDataConverters {

    public static List<DeviceInfo> toDeviceInfoList(List<DeviceData> dataList) {
        List<DeviceInfo> list = new ArrayList<>();
        // A null list gives an empty, modifiable list rather than null, so callers can iterate or
        // add to the result without a check.
        if (dataList == null) {
            return list;
        }
        // Each element must be non-null. The output has exactly one DeviceInfo per element, in the
        // same order.
        for (DeviceData data : dataList) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId(data.getDeviceId());
            info.setDeviceName(data.getDeviceName());
            info.setDeviceType(data.getDeviceType());
            info.setPlatform(data.getPlatform());
            list.add(info);
        }
        return list;
    }
}
