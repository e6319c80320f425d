/*
 * Binds or unbinds a QQ account through ThirdLoginService and publishes each outcome on its own
 * one-shot stream: a BindQQEvent for binding and a Boolean for unbinding. Both requests subscribe
 * and observe on RxJava's IO scheduler. Binding points the TPNSPush account at the given openId. A
 * successful unbind clears that push account, the current user's QQ token and the stored "qq"
 * preference.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.tencent.TPNSPush;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class QQPresenter extends BaseUserPresenter {

    @NonNull
    protected ThirdLoginService thirdLoginService;
    public SingleLiveData<BindQQEvent> bindQQEvent = new SingleLiveData<>();
    public SingleLiveData<Boolean> unbindQQEvent = new SingleLiveData<>();

    public QQPresenter() {
        super();
        thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);
    }

    public void bindQQ(String qq_token, int userId, String openId) {
        // openId is not sent to the server; it is used only for the push account in onSuccess. The
        // platform argument is always "web".
        thirdLoginService.bindQQ(qq_token, userId, "web")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        BindQQEvent bindQQEvent = new BindQQEvent();
                        // The push account is set on every onSuccess call, whatever the status.
                        // Only isSuccess tells the observer whether binding worked.
                        bindQQEvent.isSuccess = "success".equals(response.status);
                        TPNSPush.getInstance().setAccount(AppConfig.getApplication(), openId);
                        QQPresenter.this.bindQQEvent.postValue(bindQQEvent);

                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // isSuccess stays false here. msg stays null unless the server reports the
                        // account as already taken.
                        BindQQEvent bindQQEvent = new BindQQEvent();

                        // The comparison is exact: the whole message must match, not merely
                        // contain this text.
                        if ("This qq account has been taken.".equals(response.getMsg())) {
                            bindQQEvent.msg = AppConfig.getLocalizedString(R.string.tip_had_bind_qq);
                        }
                        // Only 5xx codes count as network errors: 503 gives true, while 404 or 401
                        // give false.
                        bindQQEvent.isNetError = response.httpCode >= 500;
                        QQPresenter.this.bindQQEvent.postValue(bindQQEvent);

                    }
                });

    }

    public void unbindQQ(int userId) {
        thirdLoginService.unbindQQ(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        boolean isSuccess = "success".equals(response.status);
                        // All three local clears happen only on a "success" status; otherwise
                        // local binding data is left untouched.
                        if (isSuccess) {
                            TPNSPush.getInstance().setAccount(AppConfig.getApplication(), "");
                            LoginConst.getInstance().getCurrUser().setQqToken("");
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "qq", "");

                        }
                        unbindQQEvent.postValue(isSuccess);
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Every failure reaches the observer as plain false, with no message.
                        unbindQQEvent.postValue(false);
                    }
                });

    }

    /**
     * Its fields are package-private and set directly by the callbacks above. isNetError has no
     * getter.
     */
    public class BindQQEvent {
        boolean isSuccess;
        String msg;
        boolean isNetError;

        public BindQQEvent() {
        }


        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }


}
