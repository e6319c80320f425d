/*
 * Asks the coupon service to close a popup, sending its id, the fixed "mind" and "mobile" values
 * and the caller's token, and reports the outcome as a CloseKeepPopupEvent posted to
 * closePopupEvent. The request is subscribed on an IO thread and has no observeOn, so the
 * callbacks also run there and reach observers only through postValue.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.KeepPopupClose;
import com.melnoro.ednet.retrofit.service.coupon.CouponApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class CloseKeepPopupPresenter {

    public SingleLiveData<CloseKeepPopupEvent> closePopupEvent = new SingleLiveData<>();
   CouponApiService service = ServiceFactory.getService(CouponApiService.class);

    /**
     * isSuccess mirrors the response status, while result is true only when the response carries
     * data whose isResult() is true; a failed call sets both to false and keeps the server
     * message.
     */
    public class CloseKeepPopupEvent extends PresenterBaseEvent {
        boolean result;
        public CloseKeepPopupEvent(boolean isSuccess, String errorAlert, boolean result) {
            super(isSuccess, errorAlert);
            this.result = result;
        }
    }

    public SingleLiveData getClosePopupEvent() {
        return closePopupEvent;
    }

    public void closeKeepPopup(int id, String token) {
        service.getKeepPopupClose(id,"mind","mobile",token).subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<KeepPopupClose>>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                closePopupEvent.postValue(new CloseKeepPopupEvent(false,response.getMsg(),false));
            }

            @Override
            public void onSuccess(BaseResponse<KeepPopupClose> response) {
                KeepPopupClose data = response.data;
                // A successful status with null data still gives result = false, so isSuccess can
                // be true while result is false.
                closePopupEvent.postValue(new CloseKeepPopupEvent(response.isSuccess(),response.getMsg(),data != null && data.isResult()));
            }
        });
    }
}
