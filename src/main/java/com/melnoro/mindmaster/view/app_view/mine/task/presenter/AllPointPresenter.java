/*
 * Fetches a user's total point count from the task service and publishes it on allPointEvent as an
 * AllPointEvent. fetchAllPoint starts the request. The failure callback posts an unsuccessful
 * event with zero points. The success callback posts the server's point value, with a flag set by
 * whether the status string equals "success".
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.AllPointData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AllPointPresenter {
    /**
     * Observers read results here. Each fetch posts at most one event, and nothing is posted when
     * the user id is 0.
     */
    public SingleLiveData<AllPointEvent> allPointEvent = new SingleLiveData<>();


    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    /**
     * Returns at once. Both subscribeOn and observeOn use Schedulers.io(), so the result arrives
     * later on allPointEvent from an RxJava I/O thread.
     */
    public void fetchAllPoint(int mmUserId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.allPoint(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AllPointData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Failures carry a point count of 0, so readers must check isSuccess
                        // before trusting getPoint.
                        allPointEvent.postValue(new AllPointEvent(false,0));
                    }

                    @Override
                    public void onSuccess(BaseResponse<AllPointData> data) {
                        AllPointData result = data.data;
                        // A status other than "success" still reaches observers, with isSuccess
                        // false but with the point value from its data.
                        allPointEvent.postValue(new AllPointEvent("success".equals(data.status),result.getPoint()));
                    }
                });

    }


    public static class AllPointEvent {
        int point;
        boolean isSuccess;

        public AllPointEvent(boolean isSuccess,int point) {
            this.isSuccess = isSuccess;
            this.point = point;
        }

        public int getPoint() {
            return point;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
