/*
 * Sends a request to shield an author for a user, with a reason, and reports the result through
 * shieldAuthorEvent. The request and its callbacks run on the io scheduler, so results are
 * delivered with postValue, which LiveData requires off the main thread. Every event carries the
 * author id the call was made with, so an observer can tell which author a result belongs to.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShieldAuthorPresenter {
    /**
     * This is a plain MutableLiveData, so an observer that attaches later still receives the most
     * recent event.
     */
    public MutableLiveData<ShieldEvent> shieldAuthorEvent = new MutableLiveData<>();
    CommunityApiService communityApiService;


    public ShieldAuthorPresenter() {
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void shieldAuthor(int userId, int authorId, String reason) {
        communityApiService.shieldAuthor(userId, authorId, reason)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The failure path always reports false, whatever flag the response
                        // carries. The event is built from authorId.
                        shieldAuthorEvent.postValue(new ShieldEvent(false, baseResponse.getMsg(), authorId));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // On success the flag comes from the response itself, so a request the
                        // server answered but did not carry out still reports false.
                        ShieldEvent event = new ShieldEvent(baseResponse.isSuccess(), baseResponse.getMsg(), authorId);
                        shieldAuthorEvent.postValue(event);
                    }
                });
    }

    /**
     * The id passed as value is stored in workId, which in this presenter holds the author id.
     */
    public class ShieldEvent extends PresenterBaseEvent {
        int workId;

        public ShieldEvent(boolean isSuccess, String msg, int value) {
            super(isSuccess, msg);
            this.workId = value;
        }
    }
}
