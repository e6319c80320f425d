/*
 * Reports only onFailure to the owning SubscriptionImpl's listener, as a SubscriptionPriceEvent
 * with both flags false and null payloads. A received response body is left unread and produces no
 * event.
 */
package com.melnoro.mindmaster.biz.subscription;

import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SubscriptionPriceCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public SubscriptionPriceCallback(SubscriptionImpl subscriptionImpl) {
        this.subscriptionImpl = subscriptionImpl;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {

    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(subscriptionImpl).onSubscriptionPrice(new ESubscription.SubscriptionPriceEvent(false, false, null, null));
    }
}
