/*
 * Static settings for analytics and A/B testing. The collection URL and project key come back in
 * every build, while product name, A/B test URL and A/B platform return an empty string when
 * Device reports a global package from the instance.
 */
package com.example.middleware.app.sensor;

import com.melnoro.util.Device;

public class SensorDataConfig implements SensorDataEvent {

    public static String getAnalyticsUrl() {
        return "https://analytics.vendor.example:8106/sa?project=UA_MindMaster_All";
    }

    public static String getAnalyticsProjectKey() {
        return "UA-MindMaster-Android";
    }

    public static String getProductName() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "MindMaster";
    }

    public static String getAbTestUrl() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        // MSensorABTest.startAbTest builds the A/B options from this URL.
        return "https://abtest-aws-us-east-01.saas.sensorsdata.com/api/v2/abtest/online/results?project-key=YOUR_PROJECT_KEY";
    }

    public static String getAbTestPlatform() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "android";
    }
}
