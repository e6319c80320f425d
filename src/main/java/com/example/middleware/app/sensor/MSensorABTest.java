/*
 * Starts the A/B testing SDK and asks it for the community text experiment, both only in zh
 * packages; in any other package the methods return at once. SensorData.init calls startAbTest
 * with the application, which configures the SDK with the URL from SensorDataConfig. fetchAbTest
 * goes through the SDK's shared instance. Exceptions from the SDK are printed and swallowed rather
 * than passed to callers.
 */
package com.example.middleware.app.sensor;

import android.content.Context;

import com.melnoro.util.Device;
import com.sensorsdata.abtest.OnABTestReceivedData;
import com.sensorsdata.abtest.SensorsABTest;
import com.sensorsdata.abtest.SensorsABTestConfigOptions;

public class MSensorABTest implements SensorABTestCompat {
    private static final Object lock = new Object();
    /**
     * Built eagerly when the class loads; the public constructor still allows other instances.
     */
    private static MSensorABTest INSTANCE = new MSensorABTest();

    public MSensorABTest() {

    }

    public static SensorABTestCompat getInstance() {
        return INSTANCE;
    }

    @Override
    public void fetchAbTest() {
        fetchCommunityTextType();
    }

    @Override
    public void startAbTest(Context context) {
        if (!Device.getInstance().isZhPackage()) {
            return;
        }
        try {
            SensorsABTestConfigOptions options = new SensorsABTestConfigOptions(SensorDataConfig.getAbTestUrl());
            SensorsABTest.startWithConfigOptions(context, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void fetchCommunityTextType() {
        if (!Device.getInstance().isZhPackage()) {
            return;
        }
        try {
            // Asks for the community_text_type parameter as an Integer, with 1 as the default
            // value.
            SensorsABTest.shareInstance().asyncFetchABTest(Community_Text, 1, new OnABTestReceivedData<Integer>() {
                @Override
                public void onResult(Integer integer) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
