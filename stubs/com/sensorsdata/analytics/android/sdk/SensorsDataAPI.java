// Stand-in for Sensors Analytics (com.sensorsdata.analytics.android:SensorsAnalyticsSDK), which no Maven registry reachable here serves.
// Nothing is collected or sent.
// The distinct id is the login id once login() has run, else an anonymous id made once per
// process, as the SDK gives.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private String anonymousId = UUID.randomUUID().toString();
    private volatile String loginId;

    private SensorsDataAPI() {
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public String getDistinctId() {
        String id = loginId;
        return id != null ? id : anonymousId;
    }

    public void identify(String distinctId) {
        anonymousId = distinctId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void enableNetworkRequest(boolean enable) {
    }
}
