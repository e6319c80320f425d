// Stand-in for the Adjust Huawei referrer plugin (com.adjust.sdk:adjust-android-huawei-referrer), which no Maven registry reachable here serves.
// There is no Huawei AppGallery here, so both lookups answer onFail, as the plugin does without it.
package com.adjust.sdk.huawei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdjustHuaweiReferrer {
    private AdjustHuaweiReferrer() {
    }

    public static void getHuaweiAdsInstallReferrer(Context context, OnHuaweiInstallReferrerReadListener listener) {
        fail(listener);
    }

    public static void getHuaweiAppGalleryInstallReferrer(Context context, OnHuaweiInstallReferrerReadListener listener) {
        fail(listener);
    }

    private static void fail(OnHuaweiInstallReferrerReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail("Huawei install referrer is not available"));
    }
}
