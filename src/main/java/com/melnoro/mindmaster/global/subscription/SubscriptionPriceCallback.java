/*
 * Reports the subscription price reply as a SubscriptionPriceEvent carrying the mobile and all
 * price strings from data. A transport failure and every unsuccessful reply with a body send the
 * same all-false event, so a network error and a server refusal look alike to the listener.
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

class SubscriptionPriceCallback implements Callback {
    final SubscriptionImpl subscriptionImpl;

    public SubscriptionPriceCallback(SubscriptionImpl impl) {
        this.subscriptionImpl = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.subscriptionImpl).onSubscriptionPrice(new ESubscription.SubscriptionPriceEvent(false, false, null, null));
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
                    // The cast expects status to be a JSON string when present; the null check
                    // covers a missing key.
                    String status = (String) object.get("status");
                    if (status != null && status.equals("success")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // Prices are passed on as the strings getString returns, so numeric
                            // JSON values arrive as their text and absent keys arrive as null.
                            String mobilePrice = data.getString("mobile");
                            String allPrice = data.getString("all");
                            SubscriptionImpl.getListener(this.subscriptionImpl).onSubscriptionPrice(new ESubscription.SubscriptionPriceEvent(true, false, mobilePrice, allPrice));
                            return;
                        }
                    }
                }
            }
            // Reached on any failed check after the body was read; a null body sends no event.
            SubscriptionImpl.getListener(this.subscriptionImpl).onSubscriptionPrice(new ESubscription.SubscriptionPriceEvent(false, false, null, null));
        }
    }
}
