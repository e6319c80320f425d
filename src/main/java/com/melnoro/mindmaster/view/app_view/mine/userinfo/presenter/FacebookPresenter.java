/*
 * Binds and unbinds a Facebook account on the server for a given user id, and reports each outcome
 * through its own live-data field. Both requests subscribe and observe on the IO scheduler, so
 * callbacks run off the main thread and publish with postValue. A successful bind response first
 * goes through convertToUser, which refreshes the shared user's id and tokens before the event is
 * posted.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.EnThirdLoginService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class FacebookPresenter extends BaseUserPresenter {

    /**
     * Carries bind outcomes: errorMsg on failure, and isSuccess derived from the status string on
     * success.
     */
    public SingleLiveData<BindEvent> bindEvent = new SingleLiveData<>();

    public SingleLiveData<Boolean> unbindEvent = new SingleLiveData<>();

    /**
     * Adds nothing to PresenterBaseEvent; as an inner class, each instance keeps a reference to
     * its presenter.
     */
    public class BindEvent extends PresenterBaseEvent {

    }


    protected EnThirdLoginService loginService = ServiceFactory.getService(EnThirdLoginService.class);

    public void bindFacebook(int userId, String stringNotNull, String stringOrNull, String stringOrNull1, String fbHeaderImage, String stringOrNull2, String stringOrNull3) {

        // The caller's values fill the request around two fixed arguments, "42" and "ANDROID", in
        // the order the service method declares.
        loginService.bindFacebook(userId, stringNotNull, "42", "ANDROID", stringOrNull, stringOrNull1, fbHeaderImage, stringOrNull2, stringOrNull3)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        BindEvent bindEvent = new BindEvent();
                        bindEvent.errorMsg = response.getMsg();
                        FacebookPresenter.this.bindEvent.postValue(bindEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoData> response) {
                        // Applied before the status is checked; a null data payload is harmless
                        // because convertToUser returns null for it.
                        convertToUser(response.data);
                        BindEvent bindEvent = new BindEvent();
                        // Success means the status is exactly "success"; errorMsg stays unset on
                        // this path.
                        bindEvent.isSuccess = "success".equals(response.status);
                        FacebookPresenter.this.bindEvent.postValue(bindEvent);
                    }
                });

    }


    public void unbindFacebook(int userId) {
        loginService.unbindFacebook(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Every failure is reported as plain false, with no message.
                        unbindEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        boolean success = "success".equals(response.status);
                        unbindEvent.postValue(success);
                    }
                });
    }
}
