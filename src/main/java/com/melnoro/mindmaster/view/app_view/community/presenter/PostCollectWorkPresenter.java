/*
 * Sends a collect or uncollect request for one work and posts a CollectEvent carrying the work id
 * and the ope value on failure as well as success, so observers can match the outcome to the item
 * it concerns.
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
 * 用于收藏、取消收藏作品
 */

public class PostCollectWorkPresenter {
    public MutableLiveData<CollectEvent> collectWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    public void collectWork(int userId, int workId, int ope) {
        communityApiService.getCollectWork(userId, workId, ope).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);

                // A failed call always reports success false, with the work id and ope still set.
                collectWorkEvent.postValue(new CollectEvent(false, response.getMsg(), workId, ope));

            }

            @Override
            public void onSuccess(BaseResponse response) {
                // success is taken from response.isSuccess() rather than assumed true.
                CollectEvent collectEvent = new CollectEvent(response.isSuccess(), response.getMsg(), workId, ope);
                collectWorkEvent.postValue(collectEvent);

            }

        });

    }


    /**
     * workId and ope are fixed in the constructor and read back through the getters.
     */
    public class CollectEvent extends PresenterBaseEvent {
        int workId;
        int ope;

        public CollectEvent(boolean success, String msg, int workId, int ope) {
            super(success, msg);
            this.workId = workId;
            this.ope = ope;
        }

        public int getOpe() {
            return ope;
        }

        public int getWorkId() {
            return workId;
        }
    }
}
