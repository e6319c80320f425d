/*
 * Completes a one-click sign-in by sending a token pair through ThirdLoginService and reporting
 * the result as a LoginAccountEvent. loginOneClick sends the tokens with a fixed client name, the
 * caller's isGlobal value, "mobile" and the configured login request version, on an RxJava io
 * thread. Both callbacks pass the server message through untranslated. The success callback saves
 * the user, and only when status is "success" does it flag a community refresh and record a login
 * statistic.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OneClickLoginPresenter extends BaseUserPresenter {

    public SingleLiveData<LoginAccountEvent> loginEvent = new SingleLiveData<>();

    @NonNull
    protected ThirdLoginService loginService;

    public OneClickLoginPresenter() {
        loginService = ServiceFactory.getService(ThirdLoginService.class);
    }


    /**
     * isGlobal is forwarded exactly as given; nothing here checks its value.
     */
    public void loginOneClick(String token, String opToken, int isGlobal) {
        loginService.netOneClickLogin(token, opToken, "master-android",
                isGlobal, "mobile",
                ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // No local shadows the field here, so loginEvent refers to the presenter's
                        // field directly.
                        loginEvent.postValue(new LoginAccountEvent(false, baseResponse.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Saving happens before the status test, so the data is stored for any
                        // status.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        boolean isSuccess = "success".equals(baseResponse.status);
                        if (isSuccess) {
                            LoginConst.shouldUpdateCommunity = true;
                            // The user id is read from LoginConst after saveUserInfo has run.
                            StatisticsAppEvent.onUserLogin(String.valueOf(LoginConst.getInstance().getUserId()));
                        }
                        loginEvent.postValue(new LoginAccountEvent(isSuccess, baseResponse.getMsg()));
                    }
                });
    }

    /**
     * Only forwards the status and message to PresenterBaseEvent.
     */
    public class LoginAccountEvent extends PresenterBaseEvent {
        public LoginAccountEvent(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }
    }
}
