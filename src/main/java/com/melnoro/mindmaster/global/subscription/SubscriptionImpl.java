/*
 * Implements Subscription by sending requests through a NetRequestSubscription and delivering
 * results to one SubscriptionListener. notifyPurchase submits a store purchase and maps the reply
 * to an EDPurchaseStateEvent. The callback classes in this package reach the same listener through
 * the static getListener accessor.
 */
package com.melnoro.mindmaster.global.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.global.net.NetRequestSubscription;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SubscriptionImpl implements Subscription {

    /**
     * Created once per instance in the constructor and used for the purchase submission.
     */
    private NetRequestSubscription request;

    private SubscriptionListener listener;

    public SubscriptionImpl(SubscriptionListener listener) {
        this.request = new NetRequestSubscription();
        this.listener = listener;
    }

    @Override
    public void notifyPurchase(int purchaseState, String packageName, String purchaseToken, String productId, String orderId) {
        // The anonymous callback reports through this instance's listener field directly, without
        // getListener.
        request.submitPurchase(purchaseState, packageName, purchaseToken, productId, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onActivities(new ESubscription.EDActivitiesEvent(false, true, null));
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (json instanceof JSONObject) {
                            JSONObject object = (JSONObject) json;
                            if (String.valueOf(object.get("status")).equals("success")) {
                                // On success the raw body string, not the parsed object, goes to
                                // the listener.
                                listener.onPurchaseState(new ESubscription.EDPurchaseStateEvent(true, false, body));
                                return;
                            }
                        }
                    } else if (404 == response.code()) {
                        listener.onPurchaseState(new ESubscription.EDPurchaseStateEvent(false, false, body));
                        return;
                    }
                }
                // Every other outcome reports the HTTP code as text, for example "500". This
                // includes a null body and a 200 reply that fails to parse or lacks a success
                // status.
                listener.onPurchaseState(new ESubscription.EDPurchaseStateEvent(false, false, "" + response.code()));
            }
        });
    }

    /**
     * Static accessor that lets the package's callback classes reach the private listener; it
     * returns the listener set at construction.
     */
    public static SubscriptionListener getListener(SubscriptionImpl instance) {
        return instance.listener;
    }
}
