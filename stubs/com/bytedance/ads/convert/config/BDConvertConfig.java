// Stand-in for the ByteDance (Ocean Engine) conversion SDK com.bytedance.ads:AppConvert, which no public Maven registry serves.
// Nothing is reported.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {

    public void setAutoSendLaunchEvent(boolean autoSend) {
    }

    public void setEnableLog(boolean enable) {
    }

    public void setEnableOAID(boolean enable) {
    }

    public void setPlaySessionEnable(boolean enable) {
    }

    public void setCustomOaidCallback(CustomOaidCallback callback) {
    }

    public void setCustomAndroidIDCallback(CustomAndroidIDCallback callback) {
    }
}
