// Stand-in for Tinker hot-patching (com.tencent.tinker:tinker-android-lib), which no Maven registry reachable here serves.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    private TinkerLog() {
    }

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params.length == 0 ? format : String.format(format, params));
    }

    public static void e(String tag, String format, Object... params) {
        Log.e(tag, params.length == 0 ? format : String.format(format, params));
    }
}
