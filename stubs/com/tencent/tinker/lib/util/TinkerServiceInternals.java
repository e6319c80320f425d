// Stand-in for Tinker hot-patching (com.tencent.tinker:tinker-android-lib), which no Maven registry reachable here serves.
// No patch service process runs here, so there is nothing to kill.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {
    private TinkerServiceInternals() {
    }

    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
