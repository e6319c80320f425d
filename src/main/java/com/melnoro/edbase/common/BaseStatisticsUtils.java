/*
 * Central event reporting: each report call first hands the event to an optional registered
 * listener, then sends it to the SensorData singleton. Several public methods are aliases that
 * only forward to the single-parameter or map report, and a static source string is kept for
 * callers to set and read.
 */
package com.melnoro.edbase.common;

import com.example.middleware.app.sensor.SensorData;

import java.util.HashMap;
import java.util.Map;

public class BaseStatisticsUtils {

    /**
     * Shared mutable value; it starts empty and holds whatever setNoteFunctionSource stored last.
     */
    public static String noteFunctionSource = "";
    public static String getNoteFunctionSource() {
        return noteFunctionSource;
    }
    public static void reportEvent(String eventName) {
        // With no listener set, only SensorData receives the event.
        if (listener != null) {
            listener.onEvent(eventName);
        }
        SensorData.getInstance().trackEvent(eventName);
    }

    public static void reportEventWithParam(String eventName, String key, String value) {
        // The one key and value are wrapped in a map for the listener, while SensorData receives
        // them as a single property.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        if (listener != null) {
            listener.onEventWithParams(eventName, map);
        }
        SensorData.getInstance().trackEventWithProperty(eventName, key, value);
    }

    public static void reportEventWithParams(String eventName, Map<String, String> map) {
        if (listener != null) {
            listener.onEventWithParams(eventName, map);
        }
        // Copied into an Object-valued map because SensorData takes properties of that type; a
        // null map makes putAll throw after the listener has already run.
        Map<String, Object> properties = new HashMap<>();
        properties.putAll(map);
        SensorData.getInstance().trackEventWithProperties(eventName, properties);
    }

    /**
     * This method and the aliases below it behave exactly like reportEventWithParam or
     * reportEventWithParams.
     */
    public static void reportEvent(String eventName, String key, String value) {
        reportEventWithParam(eventName, key, value);
    }

    public static void trackEvent(String eventName, String key, String value) {
        reportEventWithParam(eventName, key, value);
    }

    public static void track(String eventName, String key, String value) {
        reportEventWithParam(eventName, key, value);
    }

    public static void logEvent(String eventName, String key, String value) {
        reportEventWithParam(eventName, key, value);
    }

    public static void reportEvent(String eventName, Map<String, String> map) {
        reportEventWithParams(eventName, map);
    }

    public static void onEvent(String eventName, Map<String, String> map) {
        reportEventWithParams(eventName, map);
    }

    public static void setNoteFunctionSource(String source) {
        noteFunctionSource = source;
    }


    /**
     * Goes straight to SensorData and never reaches the listener.
     */
    public static void reportEventToSensor(String eventName, Map<String, Object> map) {
        SensorData.getInstance().trackEventWithProperties(eventName, map);
    }

    /**
     * A single static listener; setting a new one replaces the old, and null turns listener
     * forwarding off.
     */
    private static IStatisticsEventListener listener;

    public static void setListener(IStatisticsEventListener statisticsEventListener) {
        listener = statisticsEventListener;
    }

    public interface IStatisticsEventListener {
        void onEvent(String eventName);

        void onEventWithParams(String eventName, Map<String, String> map);
    }
}
