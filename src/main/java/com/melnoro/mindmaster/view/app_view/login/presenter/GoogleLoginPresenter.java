/*
 * Signs a user in with Google account details through EnThirdLoginService and reports the result
 * as a LoginEvent on loginEvent. loginWithGoogle sends the id, token and profile fields together
 * with "mobile" and the configured login request version, on an RxJava io thread. On failure the
 * event carries only the server message. On success the returned user is saved first, and the
 * event carries only whether status equals "success".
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

public class GoogleLoginPresenter extends BaseUserPresenter {

    /**
     * Receives one event per login call; the callbacks run on an io-scheduler thread, so events
     * are posted.
     */
    public SingleLiveData<LoginEvent> loginEvent = new SingleLiveData<>();

    @NonNull
    protected EnThirdLoginService loginService;

    public GoogleLoginPresenter() {
        loginService = ServiceFactory.getService(EnThirdLoginService.class);
    }

    /**
     * google登录
     */
    public void loginWithGoogle(
            final String id,
            final String accessToken,
            final String email,
            final String displayName,
            final String photo) {
        loginService.loginGoogle(
                id,
                accessToken,
                email,
                displayName,
                photo,
                "mobile",
                ConfigBizHelper.getLoginRequestVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // The local event shadows the loginEvent field, hence the explicit
                        // GoogleLoginPresenter.this when posting.
                        final LoginEvent loginEvent = new LoginEvent();
                        loginEvent.errorMsg = baseResponse.getMsg();
                        GoogleLoginPresenter.this.loginEvent.postValue(loginEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The user data is saved before status is checked, so it is stored even
                        // when status is not "success"; errorMsg is left unset on this path.
                        saveUserInfo((UserInfoData) baseResponse.data, false);
                        final LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isSuccess = "success".equals(baseResponse.status);
                        GoogleLoginPresenter.this.loginEvent.postValue(loginEvent);
                    }
                });
    }

    /**
     * Adds nothing to PresenterBaseEvent; callers set its fields directly after the no-argument
     * constructor.
     */
    public class LoginEvent extends PresenterBaseEvent {
    }
}
