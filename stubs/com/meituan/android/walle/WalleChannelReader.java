// Stand-in for Walle's channel reader (com.meituan.android.walle:library), which no Maven registry reachable here serves.
// The apk here carries no Walle channel block, so getChannelInfo answers null as the library does then.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
