// Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no Maven registry reachable here serves.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
