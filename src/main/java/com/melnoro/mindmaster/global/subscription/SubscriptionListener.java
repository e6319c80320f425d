/*
 * Receives one typed event per request outcome from SubscriptionImpl and the callback classes in
 * this package, with one method for each kind of request.
 */
package com.melnoro.mindmaster.global.subscription;

import com.melnoro.edbean.event.ESubscription;

public interface SubscriptionListener {

    void onPurchaseId(ESubscription.EDPurchaseIdEvent event);

    void onPurchaseMember(ESubscription.PurchaseMemberEvent event);

    void onSubscription(ESubscription.SubscriptionEvent event);

    void onActivities(ESubscription.EDActivitiesEvent event);

    void onSubscriptionPrice(ESubscription.SubscriptionPriceEvent event);

    void onRecognizeLimit(ESubscription.ObtainRecognizeLimitEvent event);

    void onPurchaseState(ESubscription.EDPurchaseStateEvent event);

    void onActivityGlobal(ESubscription.SubscriptionActivityGlobalEvent event);
}
