/*
 * Sends a like operation for one work, chosen by ope, and posts a LikeEvent with the work id and
 * ope on both failure and success.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 用于喜欢不喜欢某一个作品
 */

public class PostLikeWorkPresenter {
    public MutableLiveData<LikeEvent> likeWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    public void likeWork(int userId, int workId, int ope) {
        communityApiService.getLikeWork(userId, workId, ope).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);

                // Failure always reports success false while keeping workId and ope, so observers
                // can still identify the item.
                likeWorkEvent.postValue(new LikeEvent(false, response.getMsg(), workId, ope));

            }

            @Override
            public void onSuccess(BaseResponse response) {
                // success is taken from response.isSuccess() rather than assumed true.
                LikeEvent likeEvent = new LikeEvent(response.isSuccess(), response.getMsg(), workId, ope);
                likeWorkEvent.postValue(likeEvent);

            }

        });

    }


    /**
     * Only ope has a getter; workId is set in the constructor but reachable only as a
     * package-private field.
     */
    public class LikeEvent extends PresenterBaseEvent {
        int workId;
        int ope;

        public LikeEvent(boolean success, String msg, int workId, int ope) {
            super(success, msg);
            this.workId = workId;
            this.ope = ope;
        }

        public int getOpe() {
            return ope;
        }
    }
}
