/*
 * Concrete analytics entry point. init starts the analytics SDK with the application and the URL
 * from SensorDataConfig, then starts A/B testing through MSensorABTest. The static helpers pass
 * the distinct id, super properties and dynamic super properties straight through to the SDK's
 * shared instance, while event tracking and identity come from SensorDataCompat. One instance is
 * held by a nested holder and handed out as SensorDataCompat.
 */
package com.example.middleware.app.sensor;

import com.melnoro.util.ApplicationHolder;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import org.json.JSONObject;

public class SensorData extends SensorDataCompat {

    public static SensorDataCompat getInstance() {
        return SensorDataSingletonHolder.getInstance();
    }

    /**
     * sensor data的单例
     */
    public static class SensorDataSingletonHolder {
        public static SensorData getInstance() {
            return INSTANCE;
        }

        /**
         * Created when the holder class is first initialized, which happens at most once.
         */
        private static final SensorData INSTANCE = new SensorData();

        private SensorDataSingletonHolder() {
        }
    }


    public static String getDistinctId2() {
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }

    public static void registerSuperProperties2(JSONObject superProperties) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    /**
     * The SDK asks the callback each time it needs dynamic properties, and the returned JSONObject
     * is passed on unchanged. A null callback fails only when the SDK first calls it.
     */
    public static void registerDynamicProperties(final DynamicPropertiesCallback dynamicPropertiesCallback) {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {

            @Override
            public JSONObject getDynamicSuperProperties() {
                return dynamicPropertiesCallback.getProperties();
            }
        });
    }

    public interface DynamicPropertiesCallback {
        JSONObject getProperties();
    }


    @Override
    public void init() {
        // Options set here: channel callback events on, SDK logging off, and screen orientation
        // tracking on.
        final SAConfigOptions saConfigOptions = new SAConfigOptions(SensorDataConfig.getAnalyticsUrl())
                .setAutoTrackEventType(3)
                .enableAutoAddChannelCallbackEvent(true)
                .enableLog(false)
                .enableTrackScreenOrientation(true);
        SensorsDataAPI.startWithConfigOptions(ApplicationHolder.getApplication(), saConfigOptions);
        /*启动AB*/
        MSensorABTest.getInstance().startAbTest(ApplicationHolder.getApplication());
    }
}
