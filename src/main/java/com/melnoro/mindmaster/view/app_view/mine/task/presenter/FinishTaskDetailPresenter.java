/*
 * Loads a user's task list from the task service and turns it into a FinishTaskDetailEvent holding
 * six int arrays. On success, fetchFinishTaskDetail copies each array into the shared TaskUtil
 * singleton before posting the event, so other code reading TaskUtil sees the same arrays that
 * observers receive. On failure, only the success flag and the caller's taskString are posted;
 * every array stays null and TaskUtil is left unchanged. The taskString is never sent to the
 * server and is only echoed back in the event.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.FinishWorkDetailData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class FinishTaskDetailPresenter {
    public SingleLiveData<FinishTaskDetailEvent> finishTaskDetailEvent = new SingleLiveData<>();

    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    /**
     * taskString travels only in the posted events, where it lets observers match a result to the
     * call that started it; it plays no part in the network request.
     */
    public void fetchFinishTaskDetail(int mmUserId, String taskString) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.taskList(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<FinishWorkDetailData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Uses the two-argument constructor, so all six arrays are null in failure
                        // events.
                        finishTaskDetailEvent.postValue(new FinishTaskDetailEvent(false, taskString));
                    }

                    @Override
                    public void onSuccess(BaseResponse<FinishWorkDetailData> data) {
                        FinishWorkDetailData result = data.data;
                        // The status check only sets isSuccess; the arrays are taken from
                        // data.data and stored whatever the status is.
                        FinishTaskDetailEvent event = new FinishTaskDetailEvent(
                                "success".equals(data.status), taskString,
                                result.getEverydayArr(),
                                result.getNewuserArr(),
                                result.getAdvanceArr(),
                                result.getFissionArr1(),
                                result.getFissionArr2(),
                                result.getFissionArr3()
                        );
                        // These TaskUtil writes happen on the I/O thread before postValue, so by
                        // the time the event is posted the singleton already holds the same array
                        // references.
                        TaskUtil.getInstance().setEverydayArr(event.getEverydayArr());
                        TaskUtil.getInstance().setNewUserArr(event.getNewuserArr());
                        TaskUtil.getInstance().setAdvanceArr(event.getAdvanceArr());
                        TaskUtil.getInstance().setFissionArr1(event.getFissionArr1());
                        TaskUtil.getInstance().setFissionArr2(event.getFissionArr2());
                        TaskUtil.getInstance().setFissionArr3(event.getFissionArr3());
                        finishTaskDetailEvent.postValue(event);

                    }
                });

    }


    /**
     * Carries the request's taskString back as taskName, together with the six arrays; no getter
     * for taskName is defined here.
     */
    public static class FinishTaskDetailEvent {
        String taskName;
        boolean isSuccess;
        int[] everydayArr; //每日通用
        int[] newuserArr; //新手通用
        int[] advanceArr; //进阶通用
        int[] fissionArr1; //通用 分享
        int[] fissionArr2; //通用 分享
        int[] fissionArr3; //通用 分享

        /**
         * Failure constructor: leaves all six arrays null.
         */
        public FinishTaskDetailEvent(boolean isSuccess, String taskName) {
            this.isSuccess = isSuccess;
            this.taskName = taskName;
        }

        public int[] getAdvanceArr() {
            return advanceArr;
        }

        public int[] getEverydayArr() {
            return everydayArr;
        }

        public int[] getFissionArr1() {
            return fissionArr1;
        }

        public int[] getFissionArr2() {
            return fissionArr2;
        }

        public int[] getFissionArr3() {
            return fissionArr3;
        }

        public int[] getNewuserArr() {
            return newuserArr;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        /**
         * Stores the arrays by reference. The same arrays are also handed to TaskUtil, so mutating
         * one through either path changes what the other sees.
         */
        public FinishTaskDetailEvent(boolean isSuccess,
                                     String taskName,
                                     int[] everydayArr,
                                     int[] newuserArr,
                                     int[] advanceArr,
                                     int[] fissionArr1,
                                     int[] fissionArr2,
                                     int[] fissionArr3
        ) {
            this.isSuccess = isSuccess;
            this.taskName = taskName;
            this.everydayArr = everydayArr;
            this.newuserArr = newuserArr;
            this.advanceArr = advanceArr;
            this.fissionArr1 = fissionArr1;
            this.fissionArr2 = fissionArr2;
            this.fissionArr3 = fissionArr3;
        }
    }
}
