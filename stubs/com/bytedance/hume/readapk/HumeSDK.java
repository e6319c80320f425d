// Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk), which no public Maven registry serves.
// The apk here carries no Hume channel block, so getChannel answers "" as the SDK does then.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
