/*
 * Fetches a user's credit values from the credit service and posts them as a CreditValueEvent on
 * getCreditEvent. On success, the total, used and surplus strings are copied from the response
 * data when it is present. A failure posts an event with the response's flag and message and no
 * values.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.CreditData;
import com.melnoro.ednet.retrofit.service.community.CreditApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetCreditValuePresenter {

    public class CreditValueEvent extends PresenterBaseEvent {

        String total;
        String used;
        String surplus;
        public CreditValueEvent(boolean success, String errorMsg) {
            super(success, errorMsg);
        }

        /**
         * Returns "0" when surplus was never set, which happens after a failure or a response
         * without data, so callers always get a string.
         */
        public String getSurplus(){
            if(surplus == null){
                return "0";
            }
            return surplus;
        }
    }

    CreditApiService creditApiService;
    /**
     * Posted from the io thread, one event per loadCreditValue call.
     */
    public SingleLiveData<CreditValueEvent> getCreditEvent = new SingleLiveData<>();
    public GetCreditValuePresenter(){
        creditApiService = ServiceFactory.getService(CreditApiService.class);
    }

    public void loadCreditValue(int userId){
        creditApiService.getCreditValue(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CreditData>>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        getCreditEvent.postValue(new CreditValueEvent(data.isSuccess(), data.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<CreditData> data) {
                        CreditData creditData = data.data;
                        CreditValueEvent creditValueEvent = new CreditValueEvent(data.isSuccess(), data.getMsg());
                        // A missing data object still yields an event, carrying the response's
                        // flag and message with null values.
                        if(creditData != null){
                            creditValueEvent.total = creditData.getAmount();
                            creditValueEvent.used = creditData.getUsed();
                            creditValueEvent.surplus = creditData.getSurplus();
                        }

                        getCreditEvent.postValue(creditValueEvent);
                    }
                });
    }


}
