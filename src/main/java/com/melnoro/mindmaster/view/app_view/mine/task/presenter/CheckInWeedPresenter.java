/*
 * Fetches a user's integer check-in list and publishes it on checkInWeedEvent as a CheckEvent,
 * where the list is exposed as weekCheckIn. requestCheckInWeed skips user id 0. The success
 * callback copies the server's List<Integer> into a primitive int[] of the same length and order.
 * The failure callback posts a null array. Both callbacks run on an RxJava I/O thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class CheckInWeedPresenter {
    public SingleLiveData<CheckEvent> checkInWeedEvent = new SingleLiveData<>();


    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    public void requestCheckInWeed(int mmUserId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.checkInWeed(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<Integer>>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // A null array marks failure, so consumers must check isSuccess before
                        // reading getWeekCheckIn.
                        checkInWeedEvent.postValue(new CheckEvent(false,null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<Integer>> data) {
                        List<Integer> list = data.data;
                        // Each Integer is auto-unboxed into the array at the same index; for
                        // example, a list [1, 0, 1] becomes {1, 0, 1}.
                        int[] add = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            add[i] = list.get(i);
                        }
                        CheckEvent event = new CheckEvent("success".equals(data.status),add);
                        checkInWeedEvent.postValue(event);
                    }
                });

    }


    /**
     * Distinct from CheckInPresenter.CheckEvent despite the same simple name, so imports must pick
     * the right outer class.
     */
    public static class CheckEvent {
        int[] weekCheckIn;
        boolean isSuccess;

        public CheckEvent(boolean isSuccess,int[] weekCheckIn) {
            this.isSuccess = isSuccess;
            this.weekCheckIn = weekCheckIn;
        }

        /**
         * Returns the array held by the event itself, so a change made by one reader is seen by
         * every other holder of the same event.
         */
        public int[] getWeekCheckIn() {
            return weekCheckIn;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
