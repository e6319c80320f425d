/*
 * Turns the reply to an activity-global request into one SubscriptionActivityGlobalEvent for the
 * listener of the given SubscriptionImpl. A transport failure, and any reply that is not a 200
 * JSON object with status "success" and a non-empty msg, gives the all-false event. Otherwise the
 * event carries msg and a gif flag.
 */
package com.melnoro.mindmaster.global.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ActivityGlobalCallback implements Callback {
    /**
     * The owning implementation, whose listener is reached through the static
     * SubscriptionImpl.getListener accessor.
     */
    final SubscriptionImpl subscriptionImpl;

    public ActivityGlobalCallback(SubscriptionImpl impl) {
        this.subscriptionImpl = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.subscriptionImpl).onActivityGlobal(new ESubscription.SubscriptionActivityGlobalEvent(false, false, null, false));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The body is read once into a string and closed at once, because an OkHttp body can
            // be consumed only once.
            String body = responseBody.string();
            responseBody.close();
            if (!TextUtils.isEmpty(body) && 200 == response.code()) {
                Object json = null;
                try {
                    // A parse error is logged and leaves json null, which fails the instanceof
                    // check and leads to the failure event.
                    json = JSON.parse(body);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (json instanceof JSONObject) {
                    JSONObject object = (JSONObject) json;
                    String status = (String) object.get("status");
                    if (status != null && status.equals("success")) {
                        object.getString("data");
                        String msg = object.getString("msg");
                        String gif = object.getString("gif");
                        if (!TextUtils.isEmpty(msg)) {
                            // Only the exact string "true" sets the gif flag, so "True" or "1"
                            // count as false.
                            SubscriptionImpl.getListener(this.subscriptionImpl).onActivityGlobal(new ESubscription.SubscriptionActivityGlobalEvent(true, false, msg, "true".equals(gif)));
                            return;
                        }
                    }
                }
            }
            SubscriptionImpl.getListener(this.subscriptionImpl).onActivityGlobal(new ESubscription.SubscriptionActivityGlobalEvent(false, false, null, false));
        }
    }
}
