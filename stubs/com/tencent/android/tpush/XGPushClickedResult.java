// Stand-in for Tencent Push Notification Service (com.tencent.tpns:tpns), which no Maven registry reachable here serves.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private String activityName;

    public String getActivityName() {
        return activityName;
    }

    /** Lets a host (a test) say which page the clicked notification names; the service is absent here. */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
