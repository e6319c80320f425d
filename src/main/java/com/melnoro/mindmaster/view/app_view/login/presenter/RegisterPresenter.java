/*
 * Registers an account by mobile number through UserInfoApiService and reports the outcome as a
 * RegisterEvent that carries the mobile and the caller's password. register sends the request on
 * an RxJava io thread, and both callbacks build the event message with translateRegisterMessage.
 * The success callback saves the returned user first and takes success from
 * baseResponse.isSuccess() rather than from the status text.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class RegisterPresenter extends BaseUserPresenter {

    /**
     * Receives one event per register call; the callbacks run on an io-scheduler thread, so events
     * are posted.
     */
    public SingleLiveData<RegisterEvent> registerEvent = new SingleLiveData<>();

    @NonNull
    protected UserInfoApiService userInfoApiService;

    public RegisterPresenter() {
        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    /**
     * 注册
     */
    public void register(final String mobile, String name, String pwd, String country, String language, String code, int type) {
        // The password goes as its request digest (Encrypt.encryptForRequest), the form the
        // password sign-in that follows sends, while the event keeps pwd exactly as the caller passed it.
        userInfoApiService.register(mobile, name, Encrypt.encryptForRequest(pwd), country, language, code, type)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The constructor first receives the raw server message, which the next
                        // line overwrites with its translated form.
                        final RegisterEvent registerEvent = new RegisterEvent(false, baseResponse.getMsg(), mobile, pwd);
                        registerEvent.errorMsg = RegisterPresenter.resolveResponseMessage(RegisterPresenter.this, baseResponse);
                        RegisterPresenter.this.registerEvent.postValue(registerEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The user is saved before isSuccess is read, so it is stored whatever the
                        // outcome.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        final RegisterEvent registerEvent = new RegisterEvent(baseResponse.isSuccess(),
                                RegisterPresenter.resolveResponseMessage(RegisterPresenter.this, baseResponse), mobile, pwd);
                        RegisterPresenter.this.registerEvent.postValue(registerEvent);
                    }
                });
    }

    /**
     * Unlike the event in GlobalRegisterPresenter, mobile and pw arrive through the constructor,
     * so both callbacks fill them the same way.
     */
    public class RegisterEvent extends PresenterBaseEvent {
        String mobile;
        String pw;

        public RegisterEvent(boolean isSuccess, String errorMsg, String mobile, String pw) {
            super(isSuccess, errorMsg);
            this.mobile = mobile;
            this.pw = pw;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPw() {
            return pw;
        }
    }

    /**
     * Translates in two passes. The first chain maps mobile and password phrases; the second maps
     * code phrases and runs on whatever the first left. A message neither chain knows is returned
     * as the server sent it, null included, with no MessageParser fallback. For example, "The code
     * field is required." passes the first chain untouched and becomes tip_code_cannot_null in the
     * second.
     */
    public final String translateRegisterMessage(BaseResponse<?> baseResponse) {
        String ret = baseResponse.getMsg();
        // Case is ignored here, so "INVALID CODE." is also translated.
        if ("Invalid code.".equalsIgnoreCase(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if (ret != null && ret.contains("could not regist")) {
            ret = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        } else if ("The mobile has already been taken.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.has_regist_account);
        } else if ("The selected mobile is invalid.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_invalid_mobile);
        } else if ("The npw and pw must be different.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_newpwd_oldpwd_is_same);
        }

        // Not joined to the chain above by else, so it sees every message, including one the first
        // chain left as it was.
        if ("The code field is required.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_cannot_null);
        } else if ("The code must be 6 digits.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_num);
        } else if ("Invalid code.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        }
        return ret;
    }

    /**
     * Static route to the final instance method; both callbacks pass the outer presenter in.
     */
    public static String resolveResponseMessage(RegisterPresenter presenter, BaseResponse<?> baseResponse) {
        return presenter.translateRegisterMessage(baseResponse);
    }
}
