/*
 * Singleton event tracker. The first getInstance call loads the holder class, which builds the one
 * instance from ApplicationHolder's application. That build reads the device id and device info
 * through PointDataPrivate and registers its activity lifecycle and state observers. track
 * assembles an event JSON from the name, device id, device info merged with caller properties, and
 * a timestamp. For "$AppStart", "$AppEnd" and "$AppViewScreen" it then calls into WonderData and
 * UMData. The ignore methods hand activity classes to PointDataPrivate's auto-track list.
 */
package com.melnoro.mindmaster.view.app_view.wondershare.point;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.flavor.adapters.UMData;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ApplicationHolder;

import java.util.Map;

import org.json.JSONObject;

/**
 * 统计数据上报
 */
@Keep
public class PointDataAPI {
    /**
     * Static, so each constructor run overwrites it; track copies it as the base of every event's
     * properties.
     */
    private static Map<String, Object> mDeviceInfo;
    private final String TAG = getClass().getSimpleName();
    private String mDeviceId;
    public static final String SDK_VERSION = "1.0.0";

    @Keep
    public static PointDataAPI getInstance() {
        return PointDataAPISingletonHolder.getInstance();
    }

    private PointDataAPI(Application context) {
        // Both lookups use the application context, so no activity is held by the singleton.
        mDeviceId = PointDataPrivate.getDeviceId(context.getApplicationContext());
        mDeviceInfo = PointDataPrivate.getDeviceInfo(context.getApplicationContext());
        // 自动上报的预处理;
        PointDataPrivate.registerActivityLifecycleCallbacks(context);
        PointDataPrivate.registerActivityStateObserver(context);
    }

    @Keep
    public static void init(Application application) {

    }


    public void ignoreAutoTrackActivity(Class<?> activity) {
        PointDataPrivate.ignoreAutoTrackActivity(activity);
    }

    public void removeIgnoredActivity(Class<?> activity) {
        PointDataPrivate.removeIgnoredActivity(activity);
    }


    public void track(@NonNull String eventName, @Nullable JSONObject properties) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", eventName);
            json.put("device_id", this.mDeviceId);
            // A fresh JSONObject is built from the map's entries, so merging the caller's
            // properties changes this copy and not mDeviceInfo.
            JSONObject propertyJson = new JSONObject(mDeviceInfo);
            if (properties != null) {
                PointDataPrivate.mergeJSONObject(properties, propertyJson);
            }
            json.put("properties", propertyJson);

            json.put("time", System.currentTimeMillis());
            // Only these three names trigger side effects; any other name just builds the JSON.
            switch (eventName) {
                case "$AppStart":
                    WonderData.getInstance().scheduleReport();
                    UMData.doNothing();
                    setBadgeNumber(AppConfig.getApplication(), 0);
                    break;
                case "$AppEnd":
                    WonderData.getInstance().onAppExit();

                    UMData.endCurrentTab(AppConfig.getApplication());

                    break;
                case "$AppViewScreen":
                    WonderData.getInstance().onPageResume();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void setBadgeNumber(Context context, int n) {

    }


    public static class PointDataAPISingletonHolder {
        /**
         * Built during holder class initialization, which the JVM runs once on first access, so
         * ApplicationHolder must already hold the application by then.
         */
        private static final PointDataAPI INSTANCE = new PointDataAPI(ApplicationHolder.getApplication());

        public static PointDataAPI getInstance() {
            return INSTANCE;
        }

        private PointDataAPISingletonHolder() {
        }
    }
}
