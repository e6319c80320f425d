// Stand-in for Sensors A/B Testing (com.sensorsdata.analytics.abtesting:SensorsABTesting), which no Maven registry reachable here serves.
package com.sensorsdata.abtest;

public interface OnABTestReceivedData<T> {
    void onResult(T result);
}
