/*
 * Supplies the identifier and device properties that go with analytics events, and registers
 * lifecycle callbacks that turn activity changes into automatic events. The ignore methods and the
 * resume callback share ignoredActivities, keyed by each class's binary name. startedActivityCount
 * counts activities that have started and not yet stopped across the app. Both are static, so they
 * belong to the process.
 */
package com.melnoro.mindmaster.view.app_view.wondershare.point;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Internals of PointDataAPI: the device id and device properties sent with every event, and the
 * automatic $AppStart / $AppViewScreen / $AppEnd events driven by the activity lifecycle.
 */
class PointDataPrivate {
    private static final Set<String> ignoredActivities = new HashSet<>();
    /**
     * Number of started, not yet stopped activities; $AppStart fires on the step from 0 to 1 and
     * $AppEnd on the step from 1 to 0.
     */
    private static int startedActivityCount;

    static String getDeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static Map<String, Object> getDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("$lib", "Android");
        info.put("$lib_version", PointDataAPI.SDK_VERSION);
        info.put("$os", "Android");
        info.put("$os_version", Build.VERSION.RELEASE);
        info.put("$manufacturer", Build.MANUFACTURER);
        info.put("$model", Build.MODEL);
        // If the package lookup throws, $app_version is left out and the other properties are
        // still returned.
        try {
            info.put("$app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pixel sizes taken from the context's current display metrics.
        info.put("$screen_width", context.getResources().getDisplayMetrics().widthPixels);
        info.put("$screen_height", context.getResources().getDisplayMetrics().heightPixels);
        return info;
    }

    static void ignoreAutoTrackActivity(Class<?> activity) {
        // Stored by getName so it matches the lookup in onActivityResumed; removing a class that
        // was never added does nothing.
        ignoredActivities.add(activity.getName());
    }

    static void removeIgnoredActivity(Class<?> activity) {
        ignoredActivities.remove(activity.getName());
    }

    /** Copies every property of source into dest, replacing properties of the same name. */
    static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys already in dest are overwritten by source's values; keys only in dest stay.
            dest.put(key, source.get(key));
        }
    }

    /** Tracks $AppViewScreen for each resumed activity that is not ignored. */
    static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new SimpleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (ignoredActivities.contains(activity.getClass().getName())) {
                    return;
                }
                try {
                    JSONObject properties = new JSONObject();
                    // The screen name is the canonical class name, while the ignore check above
                    // uses getName.
                    properties.put("$screen_name", activity.getClass().getCanonicalName());
                    PointDataAPI.getInstance().track("$AppViewScreen", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Tracks $AppStart when the first activity starts and $AppEnd when the last one stops. */
    static void registerActivityStateObserver(Application application) {
        application.registerActivityLifecycleCallbacks(new SimpleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment, so the test sees the old count and only the first started
                // activity sends $AppStart. Example: two started gives 2, one stopped gives 1 with
                // no event, and the second stopped gives 0 and sends $AppEnd.
                if (startedActivityCount++ == 0) {
                    PointDataAPI.getInstance().track("$AppStart", null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The positive check keeps the count from going below zero when a stop arrives for
                // an activity whose start this observer never counted.
                if (startedActivityCount > 0 && --startedActivityCount == 0) {
                    PointDataAPI.getInstance().track("$AppEnd", null);
                }
            }
        });
    }

    /**
     * Empty bodies for every callback, so the anonymous subclasses override only the ones they
     * need.
     */
    private static class SimpleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
