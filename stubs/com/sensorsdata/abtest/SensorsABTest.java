// Stand-in for Sensors A/B Testing (com.sensorsdata.analytics.abtesting:SensorsABTesting), which no Maven registry reachable here serves.
// No experiment server is reached: every fetch answers the caller's default value, as the SDK does
// when no experiment result is available.
package com.sensorsdata.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SensorsABTest {
    private static final SensorsABTest INSTANCE = new SensorsABTest();

    private SensorsABTest() {
    }

    public static void startWithConfigOptions(Context context, SensorsABTestConfigOptions options) {
    }

    public static SensorsABTest shareInstance() {
        return INSTANCE;
    }

    public <T> void asyncFetchABTest(String paramName, T defaultValue, OnABTestReceivedData<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(defaultValue));
    }
}
