package com.melnoro.util;

import android.content.Context;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** The system status bar height in pixels, 0 when the platform gives none. */
    public static int getStatusBarHeight(Context context) {
        return DeviceInfoUtils.getStatusBarHeight(context);
    }
}
