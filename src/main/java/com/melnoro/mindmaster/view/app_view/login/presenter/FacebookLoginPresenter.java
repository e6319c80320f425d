/*
 * Logs a user in with Facebook profile data and a Facebook token through EnThirdLoginService on an
 * IO thread. It posts a LoginEvent to loginEvent after each outcome. Unlike the other login
 * presenters, it fills the event's fields directly. It passes the server message through without
 * localizing it, and it does not set the community flag or send login statistics.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.EnThirdLoginService;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.example.livedata_bus.SingleLiveData;

import java.util.Objects;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class FacebookLoginPresenter extends BaseUserPresenter {
    public SingleLiveData<LoginEvent> loginEvent = new SingleLiveData<>();
    /**
     * No constructor of its own, so instances start from PresenterBaseEvent's no-argument
     * constructor and the callbacks assign isSuccess and errorMsg afterwards.
     */
    public class LoginEvent extends PresenterBaseEvent {

    }

    @NonNull
    protected EnThirdLoginService loginService = ServiceFactory.getService(EnThirdLoginService.class);

    /**
     * profileInfo, fbToken, deviceNum, countryCode and language are forwarded as given, followed
     * by "mobile" and the login request version.
     */
    public void loginWithFacebook(String profileInfo, String fbToken, String deviceNum, String countryCode, String language) {
        loginService.loginFacebook(profileInfo, fbToken, deviceNum, countryCode, language, "mobile", ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        LoginEvent event = new LoginEvent();
                        // Raw server text with no localization mapping. isSuccess is not assigned
                        // on this path.
                        event.errorMsg = response.getMsg();
                        loginEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The returned data is saved before the status is read, whatever that
                        // status turns out to be.
                        saveUserInfo((UserInfoData) response.data,false);
                        LoginEvent event = new LoginEvent();
                        // Only the success flag is set here, so errorMsg stays at whatever
                        // PresenterBaseEvent gives it.
                        event.isSuccess = Objects.equals("success", response.status);
                        loginEvent.postValue(event);
                    }
                });
    }

}
