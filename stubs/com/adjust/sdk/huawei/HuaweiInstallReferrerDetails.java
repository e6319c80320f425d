// Stand-in for the Adjust Huawei referrer plugin (com.adjust.sdk:adjust-android-huawei-referrer), which no Maven registry reachable here serves.
package com.adjust.sdk.huawei;

public class HuaweiInstallReferrerDetails {
}
