/*
 * Holds shared logging state: initSysInfo turns the enable flag on and replaces the device-info
 * map with what DeviceInfoUtils returns.
 */
package com.melnoro.aspect;

import android.content.Context;

import com.melnoro.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class AspectConst {

    public static boolean enable = false;

    public static Map<String, String> sysInfo = new HashMap<>();

    public static void initSysInfo(Context context) {
        AspectConst.enable = true;
        AspectConst.sysInfo = DeviceInfoUtils.getDeviceInfo(context);
    }
}
