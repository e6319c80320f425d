/*
 * Holds the member screen's presenters and shared state: a user presenter wired to its own
 * callback, two coupon presenters, and a single-event LiveData of Long values.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.CouponPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.ReceiveCouponPresenter;
import com.example.livedata_bus.SingleLiveData;

public class MemberViewModel extends AndroidViewModel {
    private final UserCallback userCallback;
    private final UserPresenter userPresenter;

    public CouponPresenter couponPresenter;
    public ReceiveCouponPresenter receiveCouponPresenter;

    public MemberViewModel(@NonNull Application application) {
        super(application);
        userCallback = new UserCallback();
        userPresenter = new UserPresenterImpl(userCallback);
        couponPresenter = new CouponPresenter();
        receiveCouponPresenter = new ReceiveCouponPresenter();
    }

    /**
     * Claims a coupon by passing the current user id from LoginConst, together with the code, to
     * receiveCouponPresenter.
     */
    public void receiveCoupon(String couponCode) {
        receiveCouponPresenter.bindCouponCode(LoginConst.getInstance().getUserId(), couponCode);
    }

    /**
     * Public so observers can receive Long values; this class never writes to it.
     */
    public SingleLiveData<Long> countTimeJump = new SingleLiveData<>();

}
