// Stand-in for Sensors Analytics (com.sensorsdata.analytics.android:SensorsAnalyticsSDK), which no Maven registry reachable here serves.
// Nothing is collected or sent.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
