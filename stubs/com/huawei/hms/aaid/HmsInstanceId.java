// Stand-in for Huawei HMS Core (com.huawei.hms:opendevice / hianalytics), which only Huawei's own repository serves.
// There is no HMS Core here, so getAAID fails, as the SDK does on a device without it.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public Task<AAIDResult> getAAID() {
        return Task.forException(new IllegalStateException("HMS Core is not available"));
    }
}
