/*
 * Handles the reply to a recognize-limit request and reports outcomes as
 * ObtainRecognizeLimitEvent. A transport failure sends the event with its second flag set. A
 * present body that is not a 200 JSON object with status "success" sends it with both flags false.
 * A success status ends the handler without an event.
 */
package com.melnoro.mindmaster.global.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SubscriptionImpl$7 implements Callback {
    final SubscriptionImpl this$0;

    public SubscriptionImpl$7(SubscriptionImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.this$0).onRecognizeLimit(new ESubscription.ObtainRecognizeLimitEvent(false, true));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String body = responseBody.string();
            responseBody.close();
            if (!TextUtils.isEmpty(body) && 200 == response.code()) {
                Object json = null;
                try {
                    json = JSON.parse(body);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (json instanceof JSONObject) {
                    JSONObject object = (JSONObject) json;
                    // String.valueOf maps a missing status to "null", so equals never runs on
                    // null.
                    String status = String.valueOf(object.get("status"));
                    // getJSONObject gives null when data is absent; it is read before the status
                    // is checked.
                    JSONObject data = object.getJSONObject("data");
                    if (status.equals("success")) {
                        if (data != null) {
                            ((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", Integer.valueOf(0))).intValue();
                        }
                        return;
                    }
                }
            }
            // Only reached when the body was present; a null body sends no event.
            SubscriptionImpl.getListener(this.this$0).onRecognizeLimit(new ESubscription.ObtainRecognizeLimitEvent(false, false));
        }
    }
}
