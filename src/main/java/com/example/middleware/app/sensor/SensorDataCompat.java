/*
 * Base for the analytics wrapper: subclasses supply init, and the shared methods send events and
 * identities to the SDK's shared instance. trackEvent sends an event with no properties,
 * trackEventWithProperty sends one key-value pair, and trackEventWithProperties copies every map
 * entry into one JSONObject. login2 switches network requests on before logging in.
 */
package com.example.middleware.app.sensor;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SensorDataCompat {
    boolean ENABLE_LOG = true;

    public abstract void init();

    public void trackEvent(String eventName) {
        //参数是JSONObject对象，可以按照自己的埋点需求去添加
        SensorsDataAPI.sharedInstance().track(eventName, null);
    }

    public void trackEventWithProperty(String eventName, String key, Object value) {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put throws for a null key or a non-finite number; the catch then prints
            // the exception and the event is not sent.
            jsonObject.put(key, value);
            //参数是JSONObject对象，可以按照自己的埋点需求去添加
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackEventWithProperties(String eventName, Map dataMap) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Keys must be Strings. The raw map is read as String keys, so another key type throws
            // ClassCastException, which the catch doesn't handle; a null map throws as well.
            Set<Map.Entry<String, Object>> set = dataMap.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            //参数是JSONObject对象，可以按照自己的埋点需求去添加
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void login2(String loginId) {
        SensorsDataAPI.sharedInstance().enableNetworkRequest(true);
        SensorsDataAPI.sharedInstance().login(loginId);
    }

    /** Names this install in the events, before any login. */
    public void setClientId(String clientId) {
        SensorsDataAPI.sharedInstance().identify(clientId);
    }
}
