/*
 * Binds and unbinds the account's Weibo login and reports outcomes through bindWeiboEvent and
 * unbindWeiboEvent. Both requests run and call back on the io scheduler, so results are posted
 * with postValue. bindWeibo forwards the Weibo uid and access token to the server and posts an
 * event whose isSuccess mirrors response.isSuccess(). unbindWeibo treats only a status of
 * "success" as success. It then removes the push alias through TPNSPush, blanks the logged-in
 * user's weibo field, and stores an empty "weibo" default preference before posting true.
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

public class WeiboPresenter extends BaseUserPresenter {
    /**
     * Same shape as the WeChat bind event: isNetError is set only on failure, and msg is set only
     * for the taken-account reply.
     */
    public class BindWeiboEvent {
        boolean isSuccess;
        boolean isNetError;
        String msg;

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
    public SingleLiveData<BindWeiboEvent> bindWeiboEvent = new SingleLiveData<>();
    public SingleLiveData<Boolean> unbindWeiboEvent = new SingleLiveData<>();
    @NonNull
    protected ThirdLoginService thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);

    /**
     * userId, uid and accessToken are sent in that order to bindWeibo; uid is also passed to
     * TPNSPush once a reply reaches onSuccess.
     */
    public void bindWeibo(int userId, String uid, String accessToken) {
        thirdLoginService.bindWeibo(userId, uid, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        BindWeiboEvent event = new BindWeiboEvent();
                        // A 5xx httpCode, for example 502, marks a network error.
                        event.isNetError = response.httpCode >= 500;
                        // Only this exact message gets the localized already-bound tip; other
                        // failures leave msg null.
                        if ("This weibo account has been taken.".equals(response.getMsg())) {
                            event.msg = AppConfig.getLocalizedString(R.string.tip_had_bind_weibo);
                        }
                        bindWeiboEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        BindWeiboEvent event = new BindWeiboEvent();
                        event.isSuccess =response.isSuccess();
                        // Runs whenever onSuccess is reached, whether or not isSuccess is true.
                        TPNSPush.getInstance().deleteAlias(AppConfig.getApplication(), uid);
                        bindWeiboEvent.postValue(event);
                    }
                });
    }

    public void unbindWeibo(int userId) {
        thirdLoginService.unbindWeibo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        unbindWeiboEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only the literal status "success" counts; any other reply posts false
                        // and leaves the stored user and preference untouched.
                        boolean isSuccess = "success".equals(response.status);
                        if (isSuccess) {
                            TPNSPush.getInstance().deleteAlias(AppConfig.getApplication(), "");
                            // getCurrUser() is dereferenced directly, so a logged-in user is
                            // required when the reply arrives.
                            LoginConst.getInstance().getCurrUser().setWeibo("");
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "weibo", "");
                        }

                        unbindWeiboEvent.postValue(isSuccess);
                    }
                });
    }


}
