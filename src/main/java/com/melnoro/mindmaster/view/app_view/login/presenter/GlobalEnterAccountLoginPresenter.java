/*
 * Logs a user in with an account name and password through UserLoginService on an IO thread. The
 * password is sent as an Encrypt.digest hash, with fixed values, the caller's secret key, token
 * and language, and the login request version. On success the user data is saved and the raw
 * password is set on the resulting MMUser. Each outcome posts one LoginAccountEvent to loginEvent.
 * Its message comes from resolveErrorMessage, which falls back to MessageParser for texts it does
 * not know.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.UserLoginService;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.global.net.MessageParser;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Encrypt;
import com.example.livedata_bus.SingleLiveData;

import java.util.Objects;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GlobalEnterAccountLoginPresenter extends BaseUserPresenter {

    public SingleLiveData<LoginAccountEvent> loginEvent = new SingleLiveData<>();

    public class LoginAccountEvent extends PresenterBaseEvent {
        public LoginAccountEvent(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }
    }

    @NonNull
    protected UserLoginService loginService = ServiceFactory.getService(UserLoginService.class);

    /**
     * A single if-chain, so at most one mapping applies, and the first match wins. "Invalid code."
     * in any case is caught by the first branch. Every other unmatched message, null included,
     * goes to MessageParser.getLocalizedError with the application context.
     */
    public final String resolveErrorMessage(BaseResponse response){
        String errorMsg = response.getMsg();
        if ("Invalid code.".equalsIgnoreCase(errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if (errorMsg != null && errorMsg.contains("could not regist")) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        } else if (Objects.equals("The mobile has already been taken.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.has_regist_account);
        } else if (Objects.equals("The selected mobile is invalid.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_invalid_mobile);
        } else if (Objects.equals("The npw and pw must be different.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_newpwd_oldpwd_is_same);
        } else if (Objects.equals("The code field is required.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_code_cannot_null);
        } else if (Objects.equals("The code must be 6 digits.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_code_num);
        } else if (Objects.equals("Invalid code.", errorMsg)) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if (Objects.equals("Account or password error.", errorMsg) ) {
            errorMsg = AppConfig.getLocalizedString(R.string.account_or_pwd_error );
        } else {
            errorMsg = MessageParser.getLocalizedError(AppConfig.getApplication(), errorMsg);
        }
        return errorMsg;
    }

    public void loginWithAccount(String loginAccount, String password, String enSecretKey, String token, String language) {
        // The literals "WS", "1", null, "master-android", "ANDROID" and "mobile" are sent on every
        // login. Only the account, password digest, secret key, token, language and request
        // version vary with the call.
        loginService.netLogin(loginAccount, Encrypt.digest(password), "WS", "1", null, enSecretKey, "master-android", "ANDROID", token, language, "mobile", ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        // The base observer's failure handling runs before the event is posted.
                        super.onFail(response);
                        loginEvent.postValue(new LoginAccountEvent(false, resolveErrorMessage(response)));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // saveUserInfo can return null, and in that case the password is not
                        // recorded.
                        MMUser mmUser = saveUserInfo((UserInfoData) response.data, false);
                        if (mmUser != null) {
                            // Records the password as the caller passed it, not the digest sent to
                            // the server.
                            mmUser.setPwd(password);
                        }
                        // The status must equal "success" exactly. Only then are the community
                        // refresh flag set and the user id reported to statistics.
                        boolean isSuccess = Objects.equals("success", response.status);
                        if (isSuccess) {
                            LoginConst.shouldUpdateCommunity = true;
                            StatisticsAppEvent.onUserLogin(String.valueOf(LoginConst.getInstance().getUserId()));
                        }
                        // The message is resolved on success too, so it may hold the MessageParser
                        // result for whatever text the successful response carried.
                        loginEvent.postValue(new LoginAccountEvent(isSuccess, resolveErrorMessage(response)));
                    }
                });
    }

}
