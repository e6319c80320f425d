// Stand-in for Huawei Pen Kit (com.huawei.stylus.penengine), a vendor AAR that no Maven registry serves.
package com.huawei.stylus.penengine.view;

public interface IPaintViewListener {
    void onLoaded();

    void onEngineInit();

    void onStepChanged(int step);
}
