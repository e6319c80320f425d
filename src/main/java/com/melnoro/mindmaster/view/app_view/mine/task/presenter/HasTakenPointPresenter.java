/*
 * Fetches, for a user, the has-taken state of each task type and posts it on hadTakenPointEvent.
 * fetchHasTakenPoint skips user id 0. The success callback maps each HasTakenPointData item into a
 * HasTakenPoint bean, copying has_taken and task_type in order. The failure callback posts a null
 * list. This presenter uses a plain MutableLiveData instead of SingleLiveData.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.HasTakenPointData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HasTakenPointPresenter {
    /**
     * MutableLiveData keeps its last value, so a new observer receives the most recent event.
     * postValue from the I/O thread delivers on the main thread, and if several posts land before
     * delivery, only the last is dispatched.
     */
    public MutableLiveData<HadTakenPointEvent> hadTakenPointEvent = new MutableLiveData<HadTakenPointEvent>();

    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    public void fetchHasTakenPoint(int mmUserId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.hasTakenPoint(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<HasTakenPointData>>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Failure carries a null list; read getList only after checking isSuccess.
                        hadTakenPointEvent.postValue(new HadTakenPointEvent(false, null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<HasTakenPointData>> data) {
                        List<HasTakenPointData> result = data.data;
                        // Builds a new list of the same size and order as the response; for
                        // example, two items in give two HasTakenPoint entries at matching
                        // indices.
                        List<HasTakenPoint> taskData = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            HasTakenPoint takenPoint = new HasTakenPoint();
                            HasTakenPointData res = result.get(i);
                            takenPoint.setHasToken(res.getHas_taken());
                            takenPoint.setTaskType(res.getTask_type());
                            taskData.add(takenPoint);
                        }
                        HadTakenPointEvent event = new HadTakenPointEvent("success".equals(data.status), taskData);
                        hadTakenPointEvent.postValue(event);
                    }
                });

    }


    public static class HadTakenPointEvent {
        List<HasTakenPoint> list;
        boolean isSuccess;

        public HadTakenPointEvent(boolean isSuccess, List<HasTakenPoint> list) {
            this.isSuccess = isSuccess;
            this.list = list;
        }

        /**
         * Returns the raw List type, so callers need a cast to treat elements as HasTakenPoint.
         */
        public List getList() {
            return list;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
