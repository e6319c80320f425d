/*
 * Callback contract for subscription-related network results, where each method receives one event
 * type nested in ESubscription. The events cover subscription status, prices and real price,
 * activities, discounts and discount binding, exchange cards, member purchase, and reading or
 * uploading recognition limits. An implementer must provide all fifteen callbacks, since the
 * interface declares no default methods.
 */
package com.melnoro.mindmaster.biz.subscription;

import com.melnoro.edbean.event.ESubscription;
import com.example.annotation.NetListener;

@NetListener
public interface SubscriptionListener {

    void onSubscription(ESubscription.SubscriptionEvent event);

    void onActivities(ESubscription.EDActivitiesEvent activitiesEvent);

    void onSubscriptionPrice(ESubscription.SubscriptionPriceEvent subscriptionPriceEvent);

    /**
     * Obtaining and uploading the recognition limit arrive as separate event types through
     * separate callbacks.
     */
    void onObtainRecognizeLimit(ESubscription.ObtainRecognizeLimitEvent obtainOrgLimitEvent);

    void onSendDiscount(ESubscription.EDSendDiscountEvent sendDiscountEvent);

    void onDiscount(ESubscription.EDDiscountEvent discountEvent);

    void onExchangeCard(ESubscription.EDExchangeCardEvent exchangeCardEvent);

    void onDiscountActivity(ESubscription.EDDiscountActivityEvent discountActivityEvent);

    void onSubscriptionActivity(ESubscription.SubscriptionActivityEvent subscriptionActivityEvent);

    void onRealPrice(ESubscription.RealPriceEvent realPriceEvent);

    void onPurchaseMember(ESubscription.PurchaseMemberEvent purchaseMemberEvent);

    void onBindDiscount(ESubscription.BindDiscount bindDiscount);

    void onLastActivities(ESubscription.EDLastActivitiesEvent lastActivitiesEvent);

    void onReceiveDiscount(ESubscription.EDReceiveDiscountEvent receiveDiscountEvent);

    void onUploadRecognizeLimit(ESubscription.UploadRecognizeLimitEvent uploadRecognizeLimitEvent);
}
