// Stand-in for Huawei HMS Core (com.huawei.hms:opendevice / hianalytics), which only Huawei's own repository serves.
package com.huawei.hms.analytics.type;

public enum ReportPolicy {
    ON_SCHEDULED_TIME_POLICY, ON_APP_LAUNCH_POLICY, ON_MOVE_BACKGROUND_POLICY, ON_CACHE_THRESHOLD_POLICY
}
