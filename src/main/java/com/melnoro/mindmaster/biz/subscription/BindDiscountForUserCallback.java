/*
 * Handles the reply to binding a discount for a given user and reports the outcome to the owning
 * SubscriptionImpl's listener as a BindDiscount event. The success test matches the other binding
 * callback: a non-empty body, HTTP 200, a JSON object and status "success". On success it also
 * refreshes the stored membership through SubscriptionImpl.setMemberInfo and marks the login's
 * subscription info dirty.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class BindDiscountForUserCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;
    /**
     * User whose membership is fetched again after a successful bind; setMemberInfo does nothing
     * when this is 0.
     */
    final int userId;

    public BindDiscountForUserCallback(SubscriptionImpl subscriptionImpl, int userId) {
        this.subscriptionImpl = subscriptionImpl;
        this.userId = userId;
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
                    String status = String.valueOf(object.get("status"));
                    if (("success").equals(status)) {
                        // The listener hears of the success before the membership refresh is even
                        // sent, so it cannot assume the new expiry dates are already stored.
                        SubscriptionImpl.getListener(subscriptionImpl).onBindDiscount(new ESubscription.BindDiscount(true, false));
                        subscriptionImpl.setMemberInfo(userId, LoginConst.getInstance().getToken());
                        LoginConst.getInstance().markSubscriptionInfoDirty();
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
