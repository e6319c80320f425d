/*
 * Asks the task service to exchange a commodity, given by productId, for a user, and posts an
 * ExchangeEvent on exchangeCommodityEvent. exchangeCommodity skips user id 0. The failure callback
 * marks the event unsuccessful and flags netError when the HTTP code differs from 200. Any call to
 * the success callback reports success without checking the status string.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ExchangeCommodityPresenter {
    public SingleLiveData<ExchangeEvent> exchangeCommodityEvent = new SingleLiveData<>();


    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    /**
     * productId is passed through unchecked; only mmUserId has the zero guard.
     */
    public void exchangeCommodity(int mmUserId, int productId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.exchangeCommodity(mmUserId, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // netError separates HTTP-level failures from failures that arrive with
                        // code 200. For example, httpCode 500 gives netError true, while a 200
                        // response that still reaches onFail gives netError false, with the
                        // server's message in both cases.
                        exchangeCommodityEvent.postValue(new ExchangeEvent(false, data.httpCode != 200, data.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Success does not look at data.status here: reaching onSuccess alone
                        // yields isSuccess true, netError false and a null message.
                        exchangeCommodityEvent.postValue(new ExchangeEvent(true, false, null));

                    }
                });

    }


    public static class ExchangeEvent {
        String errorMsg;
        boolean isSuccess;
        boolean netError;

        public ExchangeEvent(boolean isSuccess, boolean netError, String errorMsg) {
            this.isSuccess = isSuccess;
            this.errorMsg = errorMsg;
            this.netError = netError;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isNetError() {
            return netError;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
