/*
 * Turns the reply to a member purchase order into the payment parameters the client needs and
 * reports them to the owning SubscriptionImpl's listener as a PurchaseMemberEvent. On status
 * "success" it reads the order id from msg. Then, depending on the payment name given at
 * construction, it reads either seven "wxpay" signing fields or the single "alipay" order string
 * from data. On any other status it maps three known server messages to fixed Chinese user-facing
 * texts. Everything else becomes a bare failure event, and onFailure sets the network flag.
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

class PurchaseMemberCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;
    /**
     * Payment method name that decides which fields are read from data; it is compared with
     * equals, so it must not be null.
     */
    final String payment;

    public PurchaseMemberCallback(SubscriptionImpl subscriptionImpl, String payment) {
        this.subscriptionImpl = subscriptionImpl;
        this.payment = payment;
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
                    String status = (String) object.get("status");
                    String orderId = null;
                    if (("success").equals(status)) {
                        // The order id is optional: it stays null when msg is absent, and the
                        // success event is still sent with it.
                        JSONObject msg_object = object.getJSONObject("msg");
                        if (null != msg_object) {
                            orderId = (String) msg_object.get("order_id");
                        }
                        JSONObject data = object.getJSONObject("data");
                        if (null != data) {
                            // The seven fields are passed in the order the event's long
                            // constructor takes them, ending with the order id.
                            if (payment.equals("wxpay")) {
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String packages = data.getString("package");
                                String sign = data.getString("sign");
                                SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, payment, appid, partnerid, prepayid, noncestr, timestamp, packages, sign, orderId));
                            } else if (payment.equals("alipay")) {
                                String orderInfo = data.getString("order");
                                SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, payment, orderInfo, orderId));
                            }
                            // A success reply without a data object skips this return and falls
                            // through to the bare failure event.
                            return;
                        }
                    } else {
                        String msg = (String) object.get("msg");
                        // "over limit", "not exists" or "not enough", and "got null" each get
                        // their own message. Any other msg, including null, ends in the bare
                        // failure event.
                        if ("over limit".equals(msg)) {
                            SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, "您的抢购次数已超出限制。"));
                            return;
                        } else if ("not exists".equals(msg) || "not enough".equals(msg)) {
                            SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, "您来晚了，全都抢光了，等待下一场吧。"));
                            return;
                        } else if ("got null".equals(msg)) {
                            SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, "没抢到，再试一次。"));
                            return;
                        }
                    }
                }
            }
        }
        SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, true));
    }
}
