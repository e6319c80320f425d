// Stand-in for Huawei HMS Core (com.huawei.hms:opendevice / hianalytics), which only Huawei's own repository serves.
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private String id;

    public String getId() {
        return id;
    }
}
