/*
 * Registers an account through EnThirdLoginService and reports the outcome to observers as a
 * RegisterEvent on registerEvent. register sends one request on an RxJava io thread. The failure
 * branch digs a message out of the response and localizes it through MessageParser. The success
 * branch saves the returned user and maps the server message through translateRegisterMessage;
 * only when status is "success" does it also flag a community refresh and record a login
 * statistic. Each event carries the account and password back to the view.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.EnThirdLoginService;
import com.melnoro.mindmaster.global.net.MessageParser;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GlobalRegisterPresenter extends BaseUserPresenter {

    /**
     * Receives one event per register call, from whichever callback fires; both callbacks run on
     * an io-scheduler thread, so events are posted rather than set directly.
     */
    public SingleLiveData<RegisterEvent> registerEvent = new SingleLiveData<>();

    @NonNull
    protected EnThirdLoginService loginService;

    public GlobalRegisterPresenter() {
        // Looked up once here and reused by every register call.
        loginService = ServiceFactory.getService(EnThirdLoginService.class);
    }

    /**
     * 注册
     */
    public void register(final String account,
                         final String pwd,
                         String userName,
                         String country,
                         String lang,
                         String code,
                         String birthdate,
                         String invite,
                         String publicKey) {
        // netRegister takes its arguments by position: code comes before the fixed values, and
        // country and lang follow birthdate rather than this method's parameter order. Any change
        // must follow the service's declaration; the null slots are passed as null.
        loginService.netRegister(
                null,
                account,
                pwd,
                userName,
                code,
                "WS",
                1,
                "master-android",
                2,
                birthdate,
                country,
                lang,
                "MOBILE",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                invite,
                publicKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        // The base handling runs first, before this presenter builds its own
                        // event.
                        super.onFail(baseResponse);
                        String online_tips = baseResponse.getMsg();
                        // The message is replaced from the response data only when it is empty or
                        // the generic "Unprocessable Entity" and data exists. The data is turned
                        // to text, parsed as JSON, and its "msg" key wins: msg "Unprocessable
                        // Entity" with data {"msg":"Invalid code."} yields "Invalid code.", and a
                        // missing key yields null.
                        if ((TextUtils.isEmpty(online_tips) || "Unprocessable Entity".equals(online_tips)) && baseResponse.getData() != null) {
                            final JSONObject jsonObject = JSON.parseObject(baseResponse.getData().toString());
                            if (jsonObject != null)
                                online_tips = jsonObject.getString("msg");
                        }
                        // Failure text is localized through MessageParser directly;
                        // translateRegisterMessage is used only on the success path.
                        registerEvent.postValue(new RegisterEvent(false, MessageParser.getLocalizedError(AppConfig.getApplication(), online_tips)));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // saveUserInfo runs before the status check, so the returned user is saved
                        // even when status is not "success"; a null result skips storing the
                        // password on it.
                        final MMUser saveUser = saveUserInfo((UserInfoData) baseResponse.data, false);
                        if (saveUser != null) {
                            saveUser.setPwd(pwd);
                        }
                        boolean isSuccess = "success".equals(baseResponse.status);
                        if (isSuccess) {
                            LoginConst.shouldUpdateCommunity = true;
                            // The user id is read from LoginConst after saveUserInfo has run.
                            StatisticsAppEvent.onUserLogin(String.valueOf(LoginConst.getInstance().getUserId()));
                        }
                        // This local shadows the registerEvent field, which is why the post below
                        // names GlobalRegisterPresenter.this explicitly.
                        final RegisterEvent registerEvent = new RegisterEvent(isSuccess,
                                GlobalRegisterPresenter.resolveResponseMessage(GlobalRegisterPresenter.this, baseResponse));
                        // email and pw are filled after construction because the constructor takes
                        // only the status and the message.
                        registerEvent.email = account;
                        registerEvent.pw = pwd;
                        GlobalRegisterPresenter.this.registerEvent.postValue(registerEvent);
                    }
                });
    }


    /**
     * Inner class, so each instance holds a reference to the presenter that created it; email and
     * pw are package-private and are set only in this file.
     */
    public class RegisterEvent extends PresenterBaseEvent {
        public RegisterEvent(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }

        String email;
        String pw;

        public String getEmail() {
            return email;
        }

        public String getPw() {
            return pw;
        }
    }

    /**
     * Checks the raw server message against known English phrases in order and returns the
     * localized string of the first match; anything unmatched, null included, goes to
     * MessageParser. The first test ignores case, so "invalid code." also maps to
     * tip_code_invalidate. For example, "The code must be 6 digits." returns tip_code_num.
     */
    public final String translateRegisterMessage(BaseResponse<?> baseResponse) {
        String ret = baseResponse.getMsg();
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
        } else if ("The code field is required.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_cannot_null);
        } else if ("The code must be 6 digits.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_num);
        } else if ("Invalid code.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if ("Account or password error.".equals(ret)) {
            ret = AppConfig.getLocalizedString(R.string.account_or_pwd_error);
        } else {
            ret = MessageParser.getLocalizedError(AppConfig.getApplication(), ret);
        }
        return ret;
    }

    /**
     * Static route to the final instance method; the success callback passes the outer presenter
     * in.
     */
    public static String resolveResponseMessage(GlobalRegisterPresenter presenter, BaseResponse<?> baseResponse) {
        return presenter.translateRegisterMessage(baseResponse);
    }
}
