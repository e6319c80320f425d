/*
 * Signs a user in with a QQ token through ThirdLoginService and reports the result as a
 * LoginQQEvent on loginQQEvent. loginWithQQ sends the token, user name and type with fixed client
 * values and the configured login request version, on an RxJava io thread. Failures carry the
 * server message and whether the HTTP code marks a server error. Successes save the user, post the
 * event, then register openId as the push account.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.tencent.TPNSPush;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class QQLoginPresenter extends BaseUserPresenter {

    public SingleLiveData<LoginQQEvent> loginQQEvent = new SingleLiveData<>();

    @NonNull
    protected ThirdLoginService thirdLoginService;

    public QQLoginPresenter() {
        thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);
    }


    /**
     * openId is not part of the request; it is used only after success, as the push account.
     */
    public void loginWithQQ(final String openId, final String qqToken, final String userName, final int type) {
        thirdLoginService
                .loginQQ(qqToken,
                        "master-android",
                        "web",
                        userName,
                        type,
                        "mobile",
                        ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The local event shadows the loginQQEvent field, hence
                        // QQLoginPresenter.this when posting.
                        final LoginQQEvent loginQQEvent = new LoginQQEvent();
                        loginQQEvent.msg = baseResponse.getMsg();
                        // Any code of 500 or above counts as a network error: 503 gives true, 401
                        // gives false.
                        loginQQEvent.isNetError = baseResponse.httpCode >= 500;
                        QQLoginPresenter.this.loginQQEvent.postValue(loginQQEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The user is saved before the status is read, so it is stored for any
                        // status.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        final LoginQQEvent loginQQEvent = new LoginQQEvent();
                        loginQQEvent.isSuccess = "success".equals(baseResponse.status);
                        QQLoginPresenter.this.loginQQEvent.postValue(loginQQEvent);
                        // Runs after the event is posted and whatever isSuccess is, so the push
                        // account is set every time this callback fires.
                        TPNSPush.getInstance().setAccount(AppConfig.getApplication(), openId);
                    }
                });
    }


    /**
     * A plain holder, not a PresenterBaseEvent. Unset fields keep their defaults, so a success
     * event has a null msg and a failure event has isSuccess false.
     */
    public class LoginQQEvent {
        String msg;
        boolean isSuccess;
        boolean isNetError;

        public String getMsg() {
            return msg;
        }

        public boolean isNetError() {
            return isNetError;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
