// Stand-in for Huawei HMS Core (com.huawei.hms:opendevice / hianalytics), which only Huawei's own repository serves.
// Nothing is collected or sent.
package com.huawei.hms.analytics;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.Set;

public class HiAnalyticsInstance {
    HiAnalyticsInstance() {
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
    }
}
