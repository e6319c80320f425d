/*
 * Asks the task service to exchange task points for a user and an id, and publishes a plain
 * Boolean on exchangePointEvent. exchangePoint ignores user id 0. Otherwise the failure callback
 * posts false and the success callback posts whether the status equals "success", both from an
 * RxJava I/O thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ExchangePointPresenter {
    /**
     * No message or error detail is kept; observers see only true or false.
     */
    public SingleLiveData<Boolean> exchangePointEvent = new SingleLiveData<>();

    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    public void exchangePoint(int mmUserId, int id) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.exchangeTaskPoint(mmUserId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        exchangePointEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        exchangePointEvent.postValue("success".equals(data.status));

                    }
                });

    }


}
