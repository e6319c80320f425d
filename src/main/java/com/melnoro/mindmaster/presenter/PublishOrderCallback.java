/*
 * Turns the server's answer to a purchase order into an onOrder event whose shape depends on the
 * payment channel chosen at construction. For "wxpay" seven fields of the "data" object are passed
 * on; for "alipay" the single "order" string is. A non-empty 200 reply with status "success" and a
 * "data" object is required. Anything else reports failure, and the second flag is set only for
 * transport errors.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PublishOrderCallback extends NetCallback {

    final PublishPresenterImpl presenter;
    /**
     * Payment channel name; it is compared with "wxpay" and "alipay" below and passed back in
     * successful events.
     */
    final String payment;

    public PublishOrderCallback(final PublishPresenterImpl impl, final String payment) {
        super();
        this.presenter = impl;
        this.payment = payment;
    }

    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        final String responseStr = responseBody.string();
        if (!TextUtils.isEmpty(responseStr) && 200 == response.code()) {
            Object parse = null;
            try {
                parse = JSON.parse(responseStr);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            if (parse instanceof JSONObject) {
                final JSONObject jsonObject = (JSONObject)parse;
                if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                    final JSONObject json = jsonObject.getJSONObject("data");
                    if (json != null) {
                        // payment is compared by calling equals on it, so it must not be null;
                        // "wxpay" takes the else branch below.
                        if (!this.payment.equals("wxpay")) {
                            if (this.payment.equals("alipay")) {
                                final String orderInfo = json.getString("order");
                                PublishPresenterImpl.getListener(presenter).onOrder(new EDPublishEvent.EDOrderEvent(true, false, this.payment, orderInfo));
                            }
                        }
                        else {
                            final String appId = json.getString("appid");
                            final String partnerId = json.getString("partnerid");
                            final String prepayId = json.getString("prepayid");
                            final String nonceStr = json.getString("noncestr");
                            final String timeStamp = json.getString("timestamp");
                            final String packageStr = json.getString("package");
                            final String sign = json.getString("sign");
                            // Both success variants start with the same three arguments: success
                            // true, transport failure false and the payment name.
                            PublishPresenterImpl.getListener(presenter).onOrder(new EDPublishEvent.EDOrderEvent(true, false, this.payment, appId, partnerId, prepayId, nonceStr, timeStamp, packageStr, sign));
                        }
                        return;
                    }
                }
            }
        }
        // Failure events carry only the two flags and no payment data.
        PublishPresenterImpl.getListener(presenter).onOrder(new EDPublishEvent.EDOrderEvent(false, false));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        PublishPresenterImpl.getListener(presenter).onOrder(new EDPublishEvent.EDOrderEvent(false, true));
    }
}
