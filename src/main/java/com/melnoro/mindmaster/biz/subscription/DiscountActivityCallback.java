/*
 * Parses the reply to a discount-activity query into a list of Discount tiers plus a day count. It
 * hands both to the owning SubscriptionImpl's listener as an EDDiscountActivityEvent. Only data
 * entries of type 1 contribute, and each object in their "discount" array becomes one Discount
 * with its satisfy text, value and type. These replies end in the (false, false, null) event: an
 * empty body, a non-200 code, a non-object body, a non-success status or a missing data array.
 * onFailure sends (false, true, null).
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DiscountActivityCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public DiscountActivityCallback(SubscriptionImpl subscriptionImpl) {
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
                    // The day count comes from msg.day and stays 0 when msg or that key is absent;
                    // it is read before the status check but only sent on success.
                    JSONObject msg = (JSONObject) object.get("msg");
                    int day = 0;
                    if (null != msg && msg.containsKey("day")) {
                        day = msg.getInteger("day");
                    }
                    // A success status without a data array falls through to the failure event.
                    if ("success".equals(status)) {
                        JSONArray data = object.getJSONArray("data");
                        if (null != data) {
                            List<Discount> discountList = new ArrayList<>();
                            // Entries that are null or whose type is not 1 are skipped. A success
                            // reply with no usable entries therefore still yields an empty list
                            // rather than the failure event.
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject discountObject = (JSONObject) data.get(i);
                                if (null != discountObject) {
                                    int type = (int) discountObject.get("type");
                                    if (type == 1) {
                                        JSONArray dataArray = discountObject.getJSONArray("discount");
                                        if (null != dataArray) {
                                            for (int j = 0; j < dataArray.size(); j++) {
                                                JSONObject discountObjectItem = dataArray.getJSONObject(j);
                                                if (null != discountObjectItem) {
                                                    Discount discount = new Discount();
                                                    String satisfy = (String) discountObjectItem.get("satisfy");
                                                    float value = 0;
                                                    // value defaults to 0 when the key is absent;
                                                    // satisfy is stored as the raw string and is null
                                                    // when missing.
                                                    if (discountObjectItem.containsKey("value")) {
                                                        value = (float) discountObjectItem.get("value");
                                                    }
                                                    discount.setStatisfy(satisfy);
                                                    discount.setValue(value);
                                                    // Every Discount built here carries type 1, since
                                                    // only type-1 entries reach this point.
                                                    discount.setType(type);
                                                    discountList.add(discount);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The success event uses the four-argument form that carries the day
                            // count; the failure events below use a three-argument form without
                            // it.
                            SubscriptionImpl.getListener(subscriptionImpl).onDiscountActivity(new ESubscription.EDDiscountActivityEvent(true, false, discountList, day));
                            return;
                        }
                    }
                }
            }
        }
        SubscriptionImpl.getListener(subscriptionImpl).onDiscountActivity(new ESubscription.EDDiscountActivityEvent(false, false, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onDiscountActivity(new ESubscription.EDDiscountActivityEvent(false, true, null));
    }
}
