/*
 * Turns the reply to a discount-binding request into one ESubscription.BindDiscount event for the
 * owning SubscriptionImpl's listener. Success needs four things: a non-empty body, HTTP 200, a
 * body that parses as a JSON object, and status "success". That case yields (true, false). Every
 * other reply yields (false, false). onFailure yields (false, true), so the second flag marks a
 * failed call rather than a refused request.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class BindDiscountCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public BindDiscountCallback(SubscriptionImpl subscriptionImpl) {
        this.subscriptionImpl = subscriptionImpl;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        String result = body.string();
        if (!TextUtils.isEmpty(result)) {
            if (200 == response.code()) {
                Object o = null;
                try {
                    o = JSON.parse(result);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    // String.valueOf turns a missing status into the text "null", which simply
                    // fails the comparison below.
                    String status = String.valueOf(object.get("status"));
                    if (("success").equals(status)) {
                        SubscriptionImpl.getListener(subscriptionImpl).onBindDiscount(new ESubscription.BindDiscount(true, false));
                        return;
                    }
                }
            }
        }
        SubscriptionImpl.getListener(subscriptionImpl).onBindDiscount(new ESubscription.BindDiscount(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onBindDiscount(new ESubscription.BindDiscount(false, true));
    }
}
