/*
 * Asks the server to send a verification code to a phone number and reports the result on
 * getCodeEvent. requestCode builds a request token from digests of the phone number and the
 * current time, then calls ThirdLoginService.netGetCode on an IO thread. Both callbacks pass the
 * response through mapCodeErrorMessage. That method first extracts a detailed message from a
 * "Forbidden" response's JSON data, then maps known texts to localized strings.
 */
package com.melnoro.mindmaster.view.app_view.login.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetCodePresenter extends BaseUserPresenter {
    /**
     * A plain MutableLiveData, so the last posted event is kept and handed again to any observer
     * that subscribes later.
     */
    public MutableLiveData<GetCodeEvent> getCodeEvent = new MutableLiveData<>();
    public class GetCodeEvent extends PresenterBaseEvent {
        public GetCodeEvent(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }
    }
    @NonNull
    protected ThirdLoginService loginService = ServiceFactory.getService(ThirdLoginService.class);

    /**
     * countryCode is forwarded unchanged. Only phone feeds into the token.
     */
    public void requestCode(String phone, String countryCode) {
        String token = Encrypt.digest(phone);

        // Request signature built from parts of the phone digest and a digest of the current time
        String secretKey = Encrypt.digest(token.substring(17, 25));
        // The token joins three parts: the last 10 characters of the phone digest, the digest of
        // its characters 17 to 24, and the time digest from index 24 onward. The substring calls
        // need the digest to be at least 25 characters long. Because the time is in milliseconds,
        // two calls for the same phone produce different tokens.
        String finalToken = token.substring(token.length() - 10) + secretKey + Encrypt.digest(String.valueOf(System.currentTimeMillis())).substring(24);

         loginService.netGetCode(phone, countryCode, finalToken)
                 .subscribeOn(Schedulers.io())
                 .observeOn(Schedulers.io())
                 .subscribe(new BaseDefaultObserver<BaseResponse>() {

            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                getCodeEvent.postValue(new GetCodeEvent(false, mapCodeErrorMessage(response)));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The success flag comes from response.isSuccess(). The message is still mapped,
                // so a success response can also carry server text.
                getCodeEvent.postValue(new GetCodeEvent(response.isSuccess(), mapCodeErrorMessage(response)));
            }
        });
    }

    /**
     * When the message is exactly "Forbidden", the data is cast to String and parsed as JSON. The
     * array under "mobile" is used when present, otherwise the one under "code", and its first
     * element replaces the message. For example, {"mobile":["invalid mobile number"]} becomes
     * "invalid mobile number", which the next chain turns into the invalid_mobile string. An empty
     * array or a missing key leaves "Forbidden" in place.
     */
    public String mapCodeErrorMessage(BaseResponse response) {
        String errorMsg = response.getMsg();
        if ("Forbidden".equals(errorMsg)) {
            JSONObject resObj = JSON.parseObject((String) response.getData());
            if (resObj != null) {
                JSONArray resJsonArray = null;
                if (resObj.containsKey("mobile")) {
                    resJsonArray = resObj.getJSONArray("mobile");
                } else if (resObj.containsKey("code")) {
                    resJsonArray = resObj.getJSONArray("code");
                }

                if (resJsonArray != null && resJsonArray.size() > 0) {
                    errorMsg = (String) resJsonArray.get(0);
                }
            }
        }

        // Null becomes the empty string, so the contains and equals calls below cannot throw. An
        // empty message matches no branch and is returned empty.
        errorMsg = errorMsg == null? "": errorMsg;
        if (errorMsg.contains("The request is too frequent.")
                || errorMsg.contains("触发日发送限额") || errorMsg.contains("触发")) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_obtain_msg_code_limit);
        } else if (errorMsg.contains("invalid mobile number")) {
            errorMsg = AppConfig.getLocalizedString(R.string.invalid_mobile);
        } else if (errorMsg.equals("not exists")) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_mobile_not_found);
        } else if (errorMsg.equals("exists")) {
            errorMsg = AppConfig.getLocalizedString(R.string.has_regist_account);
        }

        return errorMsg;

    }
}
