// Stand-in for Android_CN_OAID (com.github.gzu-liyujiang:Android_CN_OAID, JitPack only), which no Maven registry reachable here serves.
// No vendor OAID service exists here, so getOAID answers onOAIDGetError, as the library does on a
// device without one.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        Exception error = new UnsupportedOperationException("OAID is not supported on this device");
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(error));
    }
}
