// Stand-in for Tinker hot-patching (com.tencent.tinker:tinker-android-lib), which no Maven registry reachable here serves.
// Tinker is not installed in this build, so a received patch is not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    private TinkerInstaller() {
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
