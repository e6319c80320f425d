/*
 * Signs a user in with Twitter credentials through EnThirdLoginService and reports the result as a
 * LoginEvent on loginEvent. loginWithTwitter sends the token pair, uid and profile fields with
 * "mobile" and the configured login request version, on an RxJava io thread. On failure the event
 * carries only the server message. On success the returned user is saved first, and the event
 * carries only whether status equals "success".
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

import io.reactivex.rxjava3.schedulers.Schedulers;

public class TwitterLoginPresenter extends BaseUserPresenter {

    /**
     * Receives one event per login call; the callbacks run on an io-scheduler thread, so events
     * are posted.
     */
    public SingleLiveData<LoginEvent> loginEvent = new SingleLiveData<>();

    @NonNull
    protected EnThirdLoginService loginService;

    public TwitterLoginPresenter() {
        loginService = ServiceFactory.getService(EnThirdLoginService.class);
    }

    /**
     * 推特登录
     */
    public void loginWithTwitter(
            final String accessToken,
            final String accessTokenSecret,
            final String uid,
            final String userName,
            final String userAvatar,
            final String userEmail) {
        // The six caller values go in the order given, followed by "mobile" and the version; the
        // service takes them by position.
        loginService.loginTwitter(   accessToken, accessTokenSecret, uid,
                userName, userAvatar,  userEmail,"mobile",
                ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The local event shadows the loginEvent field, hence
                        // TwitterLoginPresenter.this when posting.
                        final LoginEvent loginEvent = new LoginEvent();
                        loginEvent.errorMsg = baseResponse.getMsg();
                        TwitterLoginPresenter.this.loginEvent.postValue(loginEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The user is saved before the status test, so it is stored for any
                        // status; errorMsg stays unset on this path.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        final LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isSuccess = "success".equals(baseResponse.status);
                        TwitterLoginPresenter.this.loginEvent.postValue(loginEvent);
                    }
                });
    }

    /**
     * Adds nothing to PresenterBaseEvent; fields are set directly after the no-argument
     * constructor.
     */
    public class LoginEvent extends PresenterBaseEvent {
    }
}
