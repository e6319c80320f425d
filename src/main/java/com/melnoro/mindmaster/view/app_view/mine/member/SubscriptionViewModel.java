/*
 * Android ViewModel for the subscription page that owns the presenters for commodities,
 * subscription status, user data and offer prices. It exposes two single live-data channels: the
 * plan the adapter reports as selected and the request to start a subscription. The fetch methods
 * forward the logged-in user id from LoginConst. Values are sent with postValue, so callers need
 * not be on the main thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.member;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbean.data.EDActivities;
import com.melnoro.mindmaster.global.subscription.GetCommodityPresenter;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.example.livedata_bus.SingleLiveData;

/**
 * 订阅界面数据ViewModel
 */
public class SubscriptionViewModel extends AndroidViewModel {
    public SubscriptionPresenter subscriptionPresenter = new SubscriptionPresenter();
    public GetCommodityPresenter getCommodityPresenter = new GetCommodityPresenter();
    //选中商品信息
    SingleLiveData<EDActivities> mealActivity = new SingleLiveData<>();

    private UserCallback userCallback = new UserCallback();
    public UserPresenter userPresenter = new UserPresenterImpl(userCallback);

    SingleLiveData<ToSubscriptionEvent> toSubscriptionEventSingleLiveData = new SingleLiveData<>();

    /**
     * Holds the offer list and its live data, which the page observes for price updates.
     */
    public SubscriptionActivityPresenter subscription = new SubscriptionActivityPresenter();

    public SubscriptionViewModel(@NonNull Application application) {
        super(application);
    }



    public void fetchCommodity(){
        getCommodityPresenter.requestCommodityIds(LoginConst.getInstance().getUserId());
    }

    public void fetchSubscription(){
        subscriptionPresenter.fetchSubscription(LoginConst.getInstance().getUserId());
    }

    public void setMealActivity(EDActivities edActivities) {
        mealActivity.postValue(edActivities);
    }

    public void postToSubscription(String payLabel, String sensorPayLabel, boolean is_community) {
        // Wraps the pay labels and community flag in one event so observers receive them together.
        toSubscriptionEventSingleLiveData.postValue(new ToSubscriptionEvent(payLabel, sensorPayLabel, is_community));
    }

    /**
     * Immutable value object; its fields are only set in the constructor.
     */
    public static class ToSubscriptionEvent{
        String payLabel;
        String sensorPayLabel;
        boolean is_community;

        public ToSubscriptionEvent(String payLabel, String sensorPayLabel, boolean is_community) {
            this.payLabel = payLabel;
            this.sensorPayLabel = sensorPayLabel;
            this.is_community = is_community;
        }
    }
}
