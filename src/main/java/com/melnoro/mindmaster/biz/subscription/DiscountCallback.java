/*
 * Converts the reply listing a user's discount coupons into Discount objects and sends them to the
 * owning SubscriptionImpl's listener as an EDDiscountEvent. For each object in the data array it
 * reads the threshold, value, ids, use count, validity strings, expiry and optional display texts.
 * It scales the threshold and value down by 100 and maps the product name to a category. Only
 * coupons whose category is not 2 are kept. These replies produce (false, false, null): an empty
 * body, a non-200 code, a non-object body, a non-success status or no data array. onFailure
 * produces (false, true, null).
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DiscountCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public DiscountCallback(SubscriptionImpl subscriptionImpl) {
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
                    // status is cast to String, so a missing status is null and fails the
                    // comparison.
                    if ("success".equals(status)) {
                        String msg = (String) object.get("msg");
                        JSONArray data = object.getJSONArray("data");
                        if (null != data) {
                            List<Discount> discountList = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                // Null entries in the data array are skipped without affecting the
                                // rest.
                                JSONObject discountObject = (JSONObject) data.get(i);
                                if (null != discountObject) {
                                    Discount discount = new Discount();
                                    // satisfy arrives as a string and is reduced by integer
                                    // division by 100, so "9950" becomes 99 and the remainder is
                                    // dropped. It stays 0 when the key is absent.
                                    int satisfy = 0;
                                    if (discountObject.containsKey("satisfy")) {
                                        String tmp = discountObject.getString("satisfy");
                                        int parityInt = StringUtils.parseIntSafe(tmp);
                                        satisfy = parityInt / 100;
                                    }
                                    int user_id = 0;
                                    if (discountObject.containsKey("user_id")) {
                                        String tmp = discountObject.getString("user_id");
                                        user_id = StringUtils.parseIntSafe(tmp);
                                    }
                                    int id = 0;
                                    if (discountObject.containsKey("id")) {
                                        // id is cast directly from the parsed JSON value, unlike
                                        // the string-parsed fields around it.
                                        id = (int) discountObject.get("id");
                                    }
                                    int used = 0;
                                    if (discountObject.containsKey("used")) {
                                        String tmp = discountObject.getString("used");
                                        used = StringUtils.parseIntSafe(tmp);
                                    }
                                    // value is scaled by float division, so "1250" becomes 12.5;
                                    // it stays 0 when the key is absent.
                                    float parity = 0;
                                    if (discountObject.containsKey("value")) {
                                        String tmp = discountObject.getString("value");
                                        parity = StringUtils.parseFloatSafe(tmp) / 100.0F;
                                    }
                                    String orderId = (String) discountObject.get("order_id");
                                    String code = (String) discountObject.get("code");
                                    String start = (String) discountObject.get("start");
                                    String end = (String) discountObject.get("end");
                                    // exp is read as a Long and stays 0 when the key is missing.
                                    Long exp = 0L;
                                    if (discountObject.containsKey("exp")) {
                                        exp = discountObject.getLong("exp");
                                    }
                                    String _product = discountObject.getString("product");
                                    // The info array supplies display text by position: element 0
                                    // becomes the discount string and element 1 the description.
                                    // Shorter arrays leave those fields unset.
                                    if (discountObject.containsKey("info")) {
                                        JSONArray jsonArray = discountObject.getJSONArray("info");
                                        if (null != jsonArray) {
                                            if (jsonArray.size() > 0) {
                                                discount.setDiscountString(String.valueOf(jsonArray.get(0)));
                                            }
                                            if (jsonArray.size() > 1) {
                                                discount.setDescription(String.valueOf(jsonArray.get(1)));
                                            }
                                        }
                                    }
                                    // 0: no product, 1: "mind" or "all", 2: any other product
                                    int product = 0;

                                    // A product that is empty or missing maps to 0, "mind" or
                                    // "all" maps to 1, and anything else maps to 2. For example,
                                    // "mind" gives 1 and "office" gives 2.
                                    if (TextUtils.isEmpty(_product)) {
                                        product = 0;
                                    } else if ("mind".equals(_product) || "all".equals(_product)) {
                                        product = 1;
                                    } else {
                                        product = 2;
                                    }


                                    discount.setCode(code);
                                    discount.setUsed(used);
                                    discount.setStatisfy(String.valueOf(satisfy));
                                    discount.setValue(parity);
                                    // The product category, not a server type field, is what ends
                                    // up in Discount.type.
                                    discount.setType(product);
                                    discount.setStart(start);
                                    discount.setEnd(end);
                                    discount.setId(id);
                                    discount.setUserId(user_id);
                                    // disCountType 1 marks coupons built by this callback; the
                                    // list parsed in SubscriptionImpl.setPayment uses 2.
                                    discount.setDisCountType(1);
                                    discount.setOrderId(orderId);
                                    discount.setExp(exp);

                                    // Category-2 coupons are dropped after being fully built. The
                                    // list therefore holds only coupons with no product or with a
                                    // "mind"/"all" product.
                                    if (product != 2) {
                                        discountList.add(discount);
                                    }
                                }
                            }
                            // The event is sent even when every entry was filtered out, giving an
                            // empty list with success true.
                            SubscriptionImpl.getListener(subscriptionImpl).onDiscount(new ESubscription.EDDiscountEvent(true, false, discountList));
                            return;
                        }
                    }
                }
            }
        }
        SubscriptionImpl.getListener(subscriptionImpl).onDiscount(new ESubscription.EDDiscountEvent(false, false, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onDiscount(new ESubscription.EDDiscountEvent(false, true, null));
    }
}
