/*
 * Wraps three presenters that send popup and coupon requests keyed by the logged-in user's id.
 * Each observe method drops the owner's earlier observers, attaches the new one, and then starts
 * its request, so the result reaches the observer just registered. receiveCoupon only starts its
 * request, and no result is exposed through this class.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.CloseKeepPopupPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetKeepPopupPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.ReceiveCouponPresenter;

public class KeepUserViewModel extends AndroidViewModel {
    CloseKeepPopupPresenter closeKeepPopupPresenter = new CloseKeepPopupPresenter();
    GetKeepPopupPresenter getKeepPopupPresenter = new GetKeepPopupPresenter();
    ReceiveCouponPresenter receiveCouponPresenter = new ReceiveCouponPresenter();

    /**
     * Sent as the activity name with both the close and fetch requests.
     */
    private String activityName = "POPUP-MIND-MOBILE";
    public KeepUserViewModel(@NonNull Application application) {
        super(application);
    }

    public void observeCloseResult(LifecycleOwner lifecycleOwner, Observer<CloseKeepPopupPresenter.CloseKeepPopupEvent> observer){
        // Removing this owner's observers first stops repeated calls from stacking duplicate
        // observers that would each receive the event.
        closeKeepPopupPresenter.getClosePopupEvent().removeObservers(lifecycleOwner);
        closeKeepPopupPresenter.getClosePopupEvent().observe(lifecycleOwner, observer);

        // 每次进去把弹窗信息都清掉
        closeKeepPopupPresenter.closeKeepPopup(LoginConst.getInstance().getUserId(),activityName);
    }

    public void observeGetPopupResult(LifecycleOwner lifecycleOwner, Observer<GetKeepPopupPresenter.KeepPopupEvent> observer){
        getKeepPopupPresenter.getReceiveCouponEvent().removeObservers(lifecycleOwner);
        getKeepPopupPresenter.getReceiveCouponEvent().observe(lifecycleOwner, observer);

        getKeepPopupPresenter.fetchKeepPopupInfo(LoginConst.getInstance().getUserId(),activityName);
    }

    /**
     * The activityCode is passed as given, along with the current user id.
     */
    public void receiveCoupon(String activityCode){
        receiveCouponPresenter.bindCouponCode(LoginConst.getInstance().getUserId(),activityCode);
    }
}
