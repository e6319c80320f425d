/*
 * Sends a request to shield one work for a user, with a type and a reason, and reports the result
 * through shieldWorkEvent, tagged with the work id. The callbacks run on the io scheduler, so the
 * event is posted with postValue.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShieldWorkPresenter {
    public MutableLiveData<ShieldEvent> shieldWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService;


    public ShieldWorkPresenter() {
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void shieldWork(int userId, int workId, int type, String reason) {
        // The service takes reason before workId and type, so its argument order differs from this
        // method's parameters.
        communityApiService.shieldWork(userId, reason, workId, type)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A failure always reports false, while the success path uses the
                        // response's own flag.
                        shieldWorkEvent.postValue(new ShieldEvent(false, baseResponse.getMsg(), workId));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ShieldEvent event = new ShieldEvent(baseResponse.isSuccess(), baseResponse.getMsg(), workId);
                        shieldWorkEvent.postValue(event);
                    }
                });
    }

    /**
     * This is a separate type from ShieldAuthorPresenter.ShieldEvent despite the same name, so
     * observers must import the right one.
     */
    public class ShieldEvent extends PresenterBaseEvent {
        int workId;

        public ShieldEvent(boolean isSuccess, String msg, int value) {
            super(isSuccess, msg);
            this.workId = value;
        }
    }
}
