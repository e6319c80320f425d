/*
 * Reports whether the logged-in user's free publishing allowance has run out. fetchFreeTimeWork
 * queries the community service with the current user id and posts one FreeTimeEvent to
 * freeTimeCountEvent on every outcome, so an observer can read both the request result and the
 * limit flag. Both subscription and delivery stay on the IO scheduler, which is why results go out
 * through postValue rather than a main-thread set.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.FreeTimeWork;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetFreeTimeWorkPresenter {
    protected final CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * Carries one FreeTimeEvent per fetch; observers should read isLimit only together with the
     * success flag.
     */
    public SingleLiveData<FreeTimeEvent> freeTimeCountEvent = new SingleLiveData<>();

    public void fetchFreeTimeWork() {
        communityApiService.getFreeTimeWork(LoginConst.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<FreeTimeWork>>() {
                @Override
                public void onFail(BaseResponse response) {
                    super.onFail(response);
                    // A failed request is reported as limited (isLimit true), so callers treat an
                    // unknown allowance as exhausted.
                    freeTimeCountEvent.postValue(new FreeTimeEvent(false, response.getMsg(), true));
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    // Success is decided by the body's status text equalling "success", not by the
                    // observer reaching onSuccess.
                    boolean isSuccess = response.status.equals("success");
                    FreeTimeWork freeTimeWork = (FreeTimeWork)response.data;
                    // isLimit is true when the body carries no FreeTimeWork or when it reports a
                    // limit; only a present, unlimited record yields false.
                    freeTimeCountEvent.postValue(new FreeTimeEvent(isSuccess, response.getMsg(), freeTimeWork == null || freeTimeWork.isLimit()));
                }
            });
    }

    public class FreeTimeEvent extends PresenterBaseEvent {
        boolean isLimit;

        public FreeTimeEvent(boolean isSuccess, String msg, boolean isLimit) {
            super(isSuccess, msg);
            this.isLimit = isLimit;
        }

        public boolean isLimit() {
            return isLimit;
        }
    }
}
