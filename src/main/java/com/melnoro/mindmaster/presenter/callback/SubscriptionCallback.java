/*
 * Exposes subscription, pricing, discount, activity, card-exchange and recognize-limit results as
 * observable values. The interface it implements comes from the biz.subscription package rather
 * than presenter, unlike the sibling callbacks. Each of the fifteen on-methods posts its argument
 * into the one matching SingleLiveData field, with no checks or transformation. Public getters
 * exist only for the send-discount and subscription holders; subclasses read the others through
 * the protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class SubscriptionCallback implements SubscriptionListener {

    /**
     * Each field below is filled by exactly one on-method and by nothing else in this class.
     */
    protected final SingleLiveData<ESubscription.SubscriptionActivityEvent> _subscriptionActivityEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.BindDiscount> _bindDiscount                           = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.SubscriptionPriceEvent> _subscriptionPriceEvent       = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDSendDiscountEvent> _sendDiscountEvent               = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.SubscriptionEvent> _subscriptionEvent                 = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDLastActivitiesEvent> _lastActivitiesEvent           = new SingleLiveData<>();
    /**
     * The obtain and upload recognize-limit results use separate holders, so observers of one are
     * not triggered by the other.
     */
    protected final SingleLiveData<ESubscription.ObtainRecognizeLimitEvent> _obtainRecognizeLimitEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.PurchaseMemberEvent> _purchaseMemberEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDActivitiesEvent> _activitiesEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDExchangeCardEvent> _exchangeCardEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.UploadRecognizeLimitEvent> _uploadRecognizeLimitEvent = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDReceiveDiscountEvent> _receiveDiscountEvent           = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDDiscountEvent> _discountEvent           = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.EDDiscountActivityEvent> _discountActivityEvent           = new SingleLiveData<>();
    protected final SingleLiveData<ESubscription.RealPriceEvent> _realPriceEvent           = new SingleLiveData<>();

    /**
     * The field is final, so every call returns the same holder, typed as OriginLiveData.
     */
    public OriginLiveData<ESubscription.EDSendDiscountEvent> getSendDiscountEvent() {
        return _sendDiscountEvent;
    }

    @Override
    public void onPurchaseMember(ESubscription.PurchaseMemberEvent event) {
        // The event is forwarded as given, null included, and this is the only place that writes
        // the purchase-member holder.
        _purchaseMemberEvent.postValue(event);
    }

    @Override
    public void onSubscription(ESubscription.SubscriptionEvent event) {
        _subscriptionEvent.postValue(event);
    }

    /**
     * Lets observers follow subscription results through the OriginLiveData type without access to
     * the concrete field.
     */
    public OriginLiveData<ESubscription.SubscriptionEvent> getSubscriptionEvent() {
        return _subscriptionEvent;
    }

    @Override
    public void onActivities(ESubscription.EDActivitiesEvent event) {
        // Activities, last activities, discount activities and subscription activities each have
        // their own holder, so each on-method affects only its own.
        _activitiesEvent.postValue(event);
    }

    @Override
    public void onSubscriptionPrice(ESubscription.SubscriptionPriceEvent event) {
        _subscriptionPriceEvent.postValue(event);
    }

    @Override
    public void onObtainRecognizeLimit(ESubscription.ObtainRecognizeLimitEvent event) {
        _obtainRecognizeLimitEvent.postValue(event);
    }

    @Override
    public void onSendDiscount(ESubscription.EDSendDiscountEvent event) {
        // Also readable through getSendDiscountEvent, so posts here reach observers registered via
        // that getter.
        _sendDiscountEvent.postValue(event);
    }

    @Override
    public void onDiscount(ESubscription.EDDiscountEvent event) {
        _discountEvent.postValue(event);
    }

    @Override
    public void onExchangeCard(ESubscription.EDExchangeCardEvent event) {
        _exchangeCardEvent.postValue(event);
    }

    @Override
    public void onDiscountActivity(ESubscription.EDDiscountActivityEvent event) {
        _discountActivityEvent.postValue(event);
    }

    @Override
    public void onSubscriptionActivity(ESubscription.SubscriptionActivityEvent event) {
        _subscriptionActivityEvent.postValue(event);
    }

    @Override
    public void onRealPrice(ESubscription.RealPriceEvent event) {
        // The real-price result is kept apart from the subscription-price holder that
        // onSubscriptionPrice fills.
        _realPriceEvent.postValue(event);
    }

    @Override
    public void onBindDiscount(ESubscription.BindDiscount discount) {
        // The parameter type is BindDiscount itself, not a wrapper event, and it is posted
        // unchanged.
        _bindDiscount.postValue(discount);
    }

    @Override
    public void onLastActivities(ESubscription.EDLastActivitiesEvent event) {
        _lastActivitiesEvent.postValue(event);
    }

    @Override
    public void onReceiveDiscount(ESubscription.EDReceiveDiscountEvent event) {
        // Received and sent discounts go to different holders: this one and the one filled by
        // onSendDiscount.
        _receiveDiscountEvent.postValue(event);
    }

    @Override
    public void onUploadRecognizeLimit(ESubscription.UploadRecognizeLimitEvent event) {
        // The upload result has its own holder and does not affect the value held by the obtain
        // holder.
        _uploadRecognizeLimitEvent.postValue(event);
    }
}
