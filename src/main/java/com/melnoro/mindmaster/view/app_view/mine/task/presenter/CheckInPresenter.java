/*
 * Sends a check-in request for a user and reports the outcome on checkInEvent as a CheckEvent
 * carrying a success flag and the server message. requestCheckIn does nothing for user id 0.
 * Otherwise the observer posts one event from either its failure or its success callback, both on
 * an RxJava I/O thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class CheckInPresenter {
    public SingleLiveData<CheckEvent> checkInEvent = new SingleLiveData<>();


    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    /**
     * Only a nonzero mmUserId triggers the network call; 0 returns silently without posting any
     * event.
     */
    public void requestCheckIn(int mmUserId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.checkIn(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Failure events still carry the message from the response, so getMsg has
                        // a value to show in both outcomes.
                        checkInEvent.postValue(new CheckEvent(false, data.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Success depends on the status string: anything other than exactly
                        // "success" (case-sensitive) gives isSuccess false.
                        CheckEvent event = new CheckEvent("success".equals(data.status), data.getMsg());
                        checkInEvent.postValue(event);
                    }
                });

    }


    public static class CheckEvent {
        String msg;
        boolean isSuccess;

        /**
         * The parameter isCheck sets the isSuccess flag; both names refer to the same value.
         */
        public CheckEvent(boolean isCheck, String msg) {
            this.isSuccess = isCheck;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
