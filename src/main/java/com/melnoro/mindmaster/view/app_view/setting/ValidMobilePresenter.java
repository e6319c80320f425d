/*
 * Submits a phone number with its verification code, a flag and a platform value for server
 * validation. It publishes the outcome as a ValidMobileEvent on validMobileEvent, which is a plain
 * MutableLiveData. Subscription and observation both happen on IO threads, hence postValue. On a
 * response, bracketed details are removed and "Invalid code." is swapped for a localized tip;
 * failures keep the raw server message.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ValidMobilePresenter {
    WSUserApiService wsUserApiService;
    public MutableLiveData<ValidMobileEvent> validMobileEvent = new MutableLiveData<>();

    public ValidMobilePresenter() {
        wsUserApiService = ServiceFactory.getService(WSUserApiService.class);
    }

    public void validateMobile(String mobile, String code, int flag,int platform) {
        wsUserApiService.validMobile(mobile, code, flag,platform)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {

                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        // A failure always posts false, with the message unchanged.
                        validMobileEvent.postValue(new ValidMobileEvent(false, value.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse value) {
                        String errorMsg = value.getMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            // 去除掉方括号内的附加信息
                            errorMsg = errorMsg.replaceAll("\\[.*?]", "").trim();

                            if ("Invalid code.".equals(errorMsg)) {
                                errorMsg = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
                            }
                        }
                        // Success is taken from the response itself, so a response that is
                        // delivered but not successful still posts false with the cleaned message.
                        validMobileEvent.postValue(new ValidMobileEvent(value.isSuccess(), errorMsg));
                    }
                });
    }


    public class ValidMobileEvent extends PresenterBaseEvent {

        public ValidMobileEvent(boolean isSuccess, String tipMsg) {
            super(isSuccess, tipMsg);
        }
    }
}
