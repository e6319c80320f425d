/*
 * Holds the presenter that fetches discounts and coupons, the presenter that redeems codes, and
 * two LiveData that the coupon screen posts its pruned, merged lists to. Each call reads the user
 * id from LoginConst at call time, so the next call after a login uses the new id.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import java.util.List;

public class DiscountViewModel extends AndroidViewModel {

    GetDiscountPresenter getDiscountPresenter = new GetDiscountPresenter();
    ExchangeCouponPresenter exchangeCouponPresenter = new ExchangeCouponPresenter();

    MutableLiveData<List<Discount>> updateDiscountEvent = new MutableLiveData<>();

    MutableLiveData<List<Discount>> updateCouponEvent = new MutableLiveData<>();

    public DiscountViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDiscounts(){
        getDiscountPresenter.fetchDiscounts(LoginConst.getInstance().getUserId());
    }

    public void loadCoupons(){
        getDiscountPresenter.fetchCoupons(LoginConst.getInstance().getUserId());
    }

    public void exchangeCoupon(String code){
        exchangeCouponPresenter.exchangeCoupon(LoginConst.getInstance().getUserId(),code);
    }

}
