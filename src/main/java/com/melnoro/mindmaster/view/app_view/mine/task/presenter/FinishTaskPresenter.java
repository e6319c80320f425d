/*
 * Holds the finishTaskEvent stream and a task service for finish-task requests.
 * FinishTaskObserver, in the same package, posts into finishTaskEvent directly. FinishTaskEvent
 * has no getters, so only same-package code can read its fields.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

public class FinishTaskPresenter {
    public SingleLiveData<FinishTaskEvent> finishTaskEvent = new SingleLiveData<>();

    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);


    public static class FinishTaskEvent {
        String taskName;
        boolean isSuccess;


        public FinishTaskEvent(boolean isSuccess, String taskName) {
            this.isSuccess = isSuccess;
            this.taskName = taskName;
        }
    }
}
