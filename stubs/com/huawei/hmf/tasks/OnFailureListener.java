// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks), which only Huawei's own repository serves.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
