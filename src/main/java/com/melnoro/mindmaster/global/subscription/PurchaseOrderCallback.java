/*
 * Converts the reply to a purchase-order request into a PurchaseMemberEvent whose content depends
 * on the payment channel given at construction. For "wxpay" the seven signing fields of data are
 * passed on unchanged. For "alipay" the single order string is passed on. A network failure sends
 * the event with its second flag set. A body that is not a 200 JSON success with a data object
 * sends the plain failure event.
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

class PurchaseOrderCallback implements Callback {
    final SubscriptionImpl subscriptionImpl;

    /**
     * Payment channel name chosen by the caller; it must be non-null, since equals is called on it
     * during the response.
     */
    final String payment;

    public PurchaseOrderCallback(SubscriptionImpl impl, String payment) {
        this.subscriptionImpl = impl;
        this.payment = payment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, true));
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
                    String status = (String) object.get("status");
                    if (status != null && status.equals("success")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // The channel string must match exactly, including case.
                            if (this.payment.equals("wxpay")) {
                                // Each field is read by its lowercase server key, and getString
                                // returns null for an absent key, so a partial data object still
                                // produces a success event with null fields.
                                String appId = data.getString("appid");
                                String partnerId = data.getString("partnerid");
                                String prepayId = data.getString("prepayid");
                                String nonceStr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String packageValue = data.getString("package");
                                String sign = data.getString("sign");
                                SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, this.payment, appId, partnerId, prepayId, nonceStr, timestamp, packageValue, sign));
                            } else if (this.payment.equals("alipay")) {
                                String order = data.getString("order");
                                SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, this.payment, order));
                            }
                            return;
                        }
                    }
                }
            }
            // Sent for a non-200 code, an empty or unparseable body, a non-success status or a
            // missing data object; a null body sends no event.
            SubscriptionImpl.getListener(this.subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false));
        }
    }
}
