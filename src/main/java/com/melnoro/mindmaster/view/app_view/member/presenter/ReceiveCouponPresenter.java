/*
 * Binds a coupon code to an account through the coupon API and reports the result as a
 * ReceiveCouponEvent on receiveCouponEvent. The request is subscribed on the IO scheduler without
 * observeOn, so the callbacks run off the main thread and must use postValue.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.coupon.CouponApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReceiveCouponPresenter {
    CouponApiService service = ServiceFactory.getService(CouponApiService.class);
    public SingleLiveData<ReceiveCouponEvent> receiveCouponEvent = new SingleLiveData<>();

    public void bindCouponCode(int Id, String couponCode) {

        service.bindCouponCode(Id, couponCode)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseData) {
                        super.onFail(baseData);
                        // Failure is reported as unsuccessful and carries the response message.
                        receiveCouponEvent.postValue(new ReceiveCouponEvent(false, baseData.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseData) {
                        // On a completed response, success comes from the response's own
                        // isSuccess, so a server-side rejection still reaches observers as a
                        // failure.
                        receiveCouponEvent.postValue(new ReceiveCouponEvent(baseData.isSuccess(), baseData.getMsg()));
                    }
                });
    }

    /**
     * This is an inner, non-static class, so creating one requires a presenter instance. It only
     * passes the outcome and message to PresenterBaseEvent.
     */
    public class ReceiveCouponEvent extends PresenterBaseEvent {
        public ReceiveCouponEvent(boolean success, String msg) {
            super(success, msg);
        }
    }
}
