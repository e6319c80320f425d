/*
 * Follows or unfollows a user and posts a FocusEvent with the outcome. On success the follow state
 * held by UserCommunityInfo is updated for that user; on failure only the event is posted.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 用于关注人和取消关注
 */

public class PostFocusUserPresenter {
    public MutableLiveData<FocusEvent> focusEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    public void focusUser(int userId, int focusId, int isFocus) {
        communityApiService.focusUser(userId, focusId, isFocus).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                // The failure event leaves focusId and isFocus at their default 0, so observers
                // cannot tell from it which user was involved.
                focusEvent.postValue(new FocusEvent(false, response.getMsg()));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Success here is the status field compared with "success", not
                // response.isSuccess() as in the other presenters.
                FocusEvent event = new FocusEvent("success".equals(response.status), response.getMsg());
                event.focusId = focusId;
                event.isFocus = isFocus;

                // The event is posted before the shared follow state is updated, and that update
                // runs only when the event reports success.
                focusEvent.postValue(event);

                if (event.isSuccess()) {
                    UserCommunityInfo.getInstance().updateFollowById(focusId, isFocus);
                }

            }

        });

    }


    public class FocusEvent extends PresenterBaseEvent {

        int focusId;
        int isFocus;

        public FocusEvent(boolean success, String msg) {
            super(success, msg);
        }

        public int getFocusId() {
            return focusId;
        }

        public int getIsFocus() {
            return isFocus;
        }


    }
}
