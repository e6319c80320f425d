// Stand-in for Walle's channel reader (com.meituan.android.walle:library), which no Maven registry reachable here serves.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
