/*
 * Signs a user in with a Weibo token through ThirdLoginService and reports the result as a
 * LoginWechatEvent on loginWeiboEvent. loginWithWeibo sends the token, uid, the app code, the web
 * platform name, the user name and type, plus "mobile" and the configured login request version,
 * on an RxJava io thread. Failures carry the server message and a flag for HTTP codes of 500 or
 * more. Successes save the user, post the event, then delete uid as a push alias.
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
import com.example.middleware.app.net.api.NetApiConst;
import com.example.middleware.app.tencent.TPNSPush;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class WeiboLoginPresenter extends BaseUserPresenter {

    /**
     * The element type is this file's own nested LoginWechatEvent, a distinct type from the one in
     * WechatLoginPresenter even though both have the same fields.
     */
    public SingleLiveData<LoginWechatEvent> loginWeiboEvent = new SingleLiveData<>();

    @NonNull
    protected ThirdLoginService thirdLoginService;

    public WeiboLoginPresenter() {
        thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);
    }

    /**
     * 微博登录
     */
    public void loginWithWeibo(
            final String accessToken,
            final String uid,
            final String userName,
            final int type) {
        // uid is both sent in the request and used after success as the push alias to delete.
        thirdLoginService
                .loginWeibo(
                        accessToken,
                        uid,
                        NetApiConst.getAppCode(),
                        NetApiConst.getWebPlatformName(),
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
                        // The local event takes its name from the class; the field it is posted to
                        // is loginWeiboEvent.
                        final LoginWechatEvent loginWechatEvent = new LoginWechatEvent();
                        loginWechatEvent.msg = baseResponse.getMsg();
                        // Any code of 500 or above counts as a network error: 500 gives true, 429
                        // gives false.
                        loginWechatEvent.isNetError = baseResponse.httpCode >= 500;
                        WeiboLoginPresenter.this.loginWeiboEvent.postValue(loginWechatEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The user is saved before the status is read, so it is stored for any
                        // status.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        final LoginWechatEvent loginWechatEvent = new LoginWechatEvent();
                        loginWechatEvent.isSuccess = "success".equals(baseResponse.status);
                        WeiboLoginPresenter.this.loginWeiboEvent.postValue(loginWechatEvent);
                        // Runs after the event is posted and whatever isSuccess is, so the alias
                        // is deleted every time this callback fires.
                        TPNSPush.getInstance().deleteAlias(AppConfig.getApplication(), uid);
                    }
                });
    }

    /**
     * A plain holder, not a PresenterBaseEvent. Unset fields keep their defaults, so a success
     * event has a null msg and a failure event has isSuccess false.
     */
    public class LoginWechatEvent {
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
