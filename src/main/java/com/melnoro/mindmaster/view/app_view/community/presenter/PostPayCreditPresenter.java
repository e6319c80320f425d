/*
 * Asks the credit service to pay with credit for a user, then posts a PayCreditEvent with the
 * response's flag and message to payWidthCreditEvent. The request and its callbacks run on the io
 * scheduler, so the event is delivered with postValue.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.community.CreditApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PostPayCreditPresenter {
    public SingleLiveData<PayCreditEvent> payWidthCreditEvent = new SingleLiveData<>();

    CreditApiService creditApiService;


    public PostPayCreditPresenter() {
        creditApiService = ServiceFactory.getService(CreditApiService.class);
    }

    public void payWidthCredit(int user_id, int value) {
        // The third argument is the fixed string "mind-work", so callers choose only the user and
        // the value.
        creditApiService.payWidthCredit(user_id, value, "mind-work")
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // Both paths build the event the same way, from the response's flag and
                        // message, with value 0 rather than the requested amount.
                        payWidthCreditEvent.postValue(new PayCreditEvent(baseResponse.isSuccess(), baseResponse.getMsg(), 0));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        payWidthCreditEvent.postValue(new PayCreditEvent(baseResponse.isSuccess(), baseResponse.getMsg(), 0));
                    }
                });
    }


    /**
     * This is an inner, non-static class, so each instance holds a reference to its presenter.
     */
    public class PayCreditEvent extends PresenterBaseEvent {

        int value;

        public PayCreditEvent(boolean isSuccess, String msg, int value) {
            super(isSuccess, msg);
            this.value = value;
        }
    }
}
