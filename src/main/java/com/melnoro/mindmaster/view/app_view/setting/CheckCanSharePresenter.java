/*
 * Asks the user-info service whether a given user may share and posts a CanShareEvent with the
 * answer. The call runs on IO threads and the result is posted, not set, onto canShareEvent. A
 * success event is posted only when the response reports success and its data is the Boolean true;
 * every other reply counts as not allowed.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class  CheckCanSharePresenter {
    UserInfoApiService userInfoApiService;

    public CheckCanSharePresenter() {
        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    /**
     * An inner class, not static, so each instance belongs to the presenter that creates it.
     */
    public class CanShareEvent extends PresenterBaseEvent {

        public CanShareEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }

    public SingleLiveData<CanShareEvent> canShareEvent = new SingleLiveData<>();

    public void checkCanShare(int userId) {
        userInfoApiService.checkCanShare(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        // Starts false so a missing or non-Boolean data field means sharing is not
                        // allowed; a null data or a string "true" both give false.
                        boolean can = false;
                        if (t.getData() instanceof Boolean) {
                            can = (boolean) t.getData();
                        }
                        // Both conditions must hold: a successful response whose data is false
                        // still posts isSuccess false.
                        canShareEvent.postValue(new CanShareEvent(t.isSuccess() && can, t.getMsg()));
                    }

                    @Override
                    public void onFail(BaseResponse fail) {
                        super.onFail(fail);
                        // On failure the server message is passed through as is, with no localized
                        // mapping.
                        canShareEvent.postValue(new CanShareEvent(false, fail.getMsg()));
                    }
                });
    }
}
