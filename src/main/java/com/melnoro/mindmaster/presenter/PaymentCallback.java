/*
 * Turns the reply to an order request into an EDOrderEvent for the listener of the given
 * CommunityPresenterImpl, shaped by the payment method chosen at construction. After the checks
 * for a non-empty body, HTTP 200, a JSON object, status success and a data object, it reads either
 * the wxpay signing fields or the alipay order string. Any failed check sends a failure event, and
 * a transport failure sends one with the second flag set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PaymentCallback extends NetCallback {

    final CommunityPresenterImpl presenter;
    /**
     * Payment method name; it is compared with equals, so it must match wxpay or alipay exactly,
     * case included.
     */
    final String payment;

    public PaymentCallback(CommunityPresenterImpl presenter, String payment) {
        this.presenter = presenter;
        this.payment = payment;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        if (! TextUtils.isEmpty(res) && 200 == response.code()) {
            Object object = null;
            try {
                object = JSON.parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                Object status = jsonObject.get("status");
                String statusTarget = String.valueOf(status);
                if ("success".equals(statusTarget)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        // The wxpay branch copies seven fields from data into the event; fields
                        // absent from data arrive as null.
                        if (payment.equals("wxpay")) {
                            String appId = data.getString("appid");
                            String partnerId = data.getString("partnerid");
                            String prepayId = data.getString("prepayid");
                            String nonceStr = data.getString("noncestr");
                            String timstamp = data.getString("timestamp");
                            String packageValue = data.getString("package");
                            String sign = data.getString("sign");
                            presenter.listener.onOrder(new EDCommunityEvent.EDOrderEvent(true, false, payment, appId, partnerId, prepayId, nonceStr, timstamp, packageValue, sign));
                        } else if (payment.equals("alipay")) {
                            String order = data.getString("order");
                            presenter.listener.onOrder(new EDCommunityEvent.EDOrderEvent(true, false, payment, order));
                        }
                        // Reached for any payment value once data exists, so a method other than
                        // wxpay or alipay returns here without sending any event.
                        return;
                    }
                }
            }
        }
        presenter.listener.onOrder(new EDCommunityEvent.EDOrderEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        presenter.listener.onOrder(new EDCommunityEvent.EDOrderEvent(false, true));
    }

}
