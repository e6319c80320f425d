/*
 * Turns a coupon request result into a CouponEvent and posts it on the owning CouponPresenter's
 * getCouponEvent.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.coupon.CouponData;

class CouponObserver extends BaseDefaultObserver<BaseResponse<CouponData>> {
    final CouponPresenter couponPresenter;

    public CouponObserver(CouponPresenter couponPresenter) {
        this.couponPresenter = couponPresenter;
    }

    @Override
    public void onFail(BaseResponse response) {
        super.onFail(response);
        // A failure posts null pin and code along with the server message; the event is an inner
        // class, so it is created through couponPresenter.new.
        couponPresenter.getCouponEvent.postValue(couponPresenter.new CouponEvent(false, response.getMsg(), null, null));
    }

    @Override
    public void onSuccess(BaseResponse<CouponData> response) {
        // pin and code stay null when the response has no data, even if isSuccess is true.
        String pin = null;
        String code = null;
        CouponData couponData = response.data;
        if (couponData != null) {
            pin = couponData.getPin();
            code = couponData.getCode();
        }
        couponPresenter.getCouponEvent.postValue(couponPresenter.new CouponEvent(response.isSuccess(), response.getMsg(), pin, code));
    }
}
