/*
 * Holds the coupon API service and the getCouponEvent channel that CouponObserver fills with pin
 * and code results for observers.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.coupon.CouponApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

public class CouponPresenter {

    public SingleLiveData<CouponEvent> getCouponEvent = new  SingleLiveData<>();

    CouponApiService service = ServiceFactory.getService(CouponApiService.class);

    /**
     * Non-static inner class, so each event is created through a presenter instance; pin and code
     * are null on failure or when no data came back.
     */
    public class CouponEvent extends PresenterBaseEvent {
        String pin;
        String code;
        public CouponEvent(boolean isSuccess, String errorAlert, String pin, String code) {
            super(isSuccess, errorAlert);
            this.pin = pin;
            this.code = code;
        }

    }
}
