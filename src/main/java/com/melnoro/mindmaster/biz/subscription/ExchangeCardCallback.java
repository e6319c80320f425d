/*
 * Interprets the reply to redeeming an exchange card and reports it to the owning
 * SubscriptionImpl's listener as an EDExchangeCardEvent. The event carries either an error message
 * or a display text. A "success" status builds the text from the data object's template. An
 * "error" status forwards the server message, replacing the invalid-code case with a localized
 * tip. Any other reply yields an event with neither, and onFailure sets the second flag instead.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ExchangeCardCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public ExchangeCardCallback(SubscriptionImpl subscriptionImpl) {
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
                    String status = (String) object.get("status");
                    if ("success".equals(status)) {
                        JSONObject data = object.getJSONObject("data");
                        String cn = "";
                        if (null != data) {
                            String r = data.getString("r");
                            cn = data.getString("cn");
                            String en = data.getString("en");
                            // The "[r]" placeholder in cn is replaced by r and the result is
                            // wrapped in double-quote characters. For example, cn "You got [r]"
                            // with r "7 days" yields You got 7 days inside quotes. Without a data
                            // object the text stays empty.
                            cn = "\"" + cn.replace("[r]", r) + "\"";
                        }
                        SubscriptionImpl.getListener(subscriptionImpl).onExchangeCard(new ESubscription.EDExchangeCardEvent(true, false, null, cn));
                        return;
                    } else if ("error".equals(status)) {
                        String msg = (String) object.get("msg");
                        // Both spellings of the invalid-code reply are replaced by the app's
                        // localized tip. Other error messages reach the listener unchanged,
                        // including null.
                        if ("Invalid code.".equals(msg) || "invalid code".equals(msg)) {
                            msg = AppConfig.getLocalizedString(R.string.tip_card_coupon_invalid);
                        }
                        SubscriptionImpl.getListener(subscriptionImpl).onExchangeCard(new ESubscription.EDExchangeCardEvent(false, false, msg, null));
                        return;
                    }
                }
            }
        }
        SubscriptionImpl.getListener(subscriptionImpl).onExchangeCard(new ESubscription.EDExchangeCardEvent(false, false, null, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onExchangeCard(new ESubscription.EDExchangeCardEvent(false, true, null, null));
    }
}
