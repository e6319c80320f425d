/*
 * Fetches how many users a given user has invited and posts that count on inviteUserCountEvent.
 * fetchInviteUserCount skips user id 0. Failure posts 0 and success posts the server's integer,
 * both from an RxJava I/O thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class InviteCountPresenter {
    public SingleLiveData<Integer> inviteUserCountEvent = new SingleLiveData<Integer>();


    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    public void fetchInviteUserCount(int mmUserId) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.inviteUserCount(mmUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<Integer>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Only the number is posted, so a failed request looks the same as a real
                        // count of 0.
                        inviteUserCountEvent.postValue(0);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Integer> data) {
                        // Unboxes data.data into an int. The status string is not checked, so any
                        // response that reaches onSuccess posts its number.
                        int result = data.data;
                        inviteUserCountEvent.postValue(result);
                    }
                });

    }

}
