// Stand-in for Tencent X5 web engine (com.tencent.tbs:tbssdk), which no Maven registry reachable here serves.
// There is no X5 core here: it is never inited, and initX5Environment reports a failed view init,
// as the SDK does when it falls back to the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean enable) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
