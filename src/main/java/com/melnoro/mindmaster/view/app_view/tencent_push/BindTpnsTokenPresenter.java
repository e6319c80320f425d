/*
 * Sends the push token to the server once per process. bindDeviceToken posts the token, a platform
 * label and the device id on an IO thread. A successful response sets the shared static flag, so
 * later calls return early.
 */
package com.melnoro.mindmaster.view.app_view.tencent_push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.push.PushService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class BindTpnsTokenPresenter {
    /**
     * Shared by all instances. It stays false after a failure or after a response whose isSuccess
     * is false, so the next call with a non-empty token tries again.
     */
    private static boolean hadBind;

    @NonNull
    protected PushService pushService = ServiceFactory.getService(PushService.class);

    public static boolean setHadBind(boolean b) {
        hadBind = b;
        return b;
    }

    public void bindDeviceToken(String deviceToken) {
        if (hadBind || TextUtils.isEmpty(deviceToken)) {
            return;
        }
        // Both the subscription and the callbacks run on the IO scheduler, so the callbacks must
        // not touch views.
        pushService.bindToken(deviceToken, "android", DeviceInfoUtils.getDeviceId(AppConfig.getApplication()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        LogUtils.logWarning("绑定失败 " + deviceToken);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        LogUtils.logWarning("绑定成功 " + deviceToken);
                        // The flag takes the value isSuccess reports, not a fixed true, so an
                        // unsuccessful body leaves binding open.
                        setHadBind(response.isSuccess());
                    }
                });
    }
}
