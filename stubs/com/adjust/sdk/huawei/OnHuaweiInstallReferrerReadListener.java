// Stand-in for the Adjust Huawei referrer plugin (com.adjust.sdk:adjust-android-huawei-referrer), which no Maven registry reachable here serves.
package com.adjust.sdk.huawei;

public interface OnHuaweiInstallReferrerReadListener {
    void onInstallReferrerDetailsRead(HuaweiInstallReferrerDetails details);

    void onFail(String message);
}
