/*
 * Handles the reply to a purchase-id request and reports it to the SubscriptionImpl listener as
 * one EDPurchaseIdEvent. A network failure is marked by the second constructor flag. A 200 reply
 * whose JSON object has status "success" and an array in data sends that array as a list of
 * strings. Every other outcome, including a missing body, sends a plain failure event.
 */
package com.melnoro.mindmaster.global.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PurchaseIdCallback implements Callback {
    final SubscriptionImpl subscriptionImpl;

    public PurchaseIdCallback(SubscriptionImpl impl) {
        this.subscriptionImpl = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseId(new ESubscription.EDPurchaseIdEvent(false, true, null));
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
                    // String.valueOf turns a missing status into "null", so the comparison needs
                    // no null check.
                    if (String.valueOf(object.get("status")).equals("success")) {
                        JSONArray data = object.getJSONArray("data");
                        if (data != null) {
                            // fastjson converts each element to String; an empty array still
                            // counts as success, with an empty list.
                            List<String> list = data.toJavaList(String.class);
                            SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseId(new ESubscription.EDPurchaseIdEvent(true, false, list));
                            return;
                        }
                    }
                }
            }
        }
        // Reached by every path that did not return above, including a null body.
        SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseId(new ESubscription.EDPurchaseIdEvent(false, false, null));
    }
}
