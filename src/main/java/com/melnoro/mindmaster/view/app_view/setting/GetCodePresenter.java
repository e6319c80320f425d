/*
 * Asks the user-info service for a mobile code and reports the outcome through getCodeEvent.
 * requestMobileCode derives a signature value from the encrypted number and the current time and
 * sends it with the number and country code on an IO thread. Failed responses post the server
 * message unchanged, and successful ones pass it through translateMessage, which replaces known
 * server texts with localized strings.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetCodePresenter {

    UserInfoApiService userInfoApiService;
    /**
     * Public so callers observe it directly; each request posts exactly one event from either
     * onFail or onSuccess.
     */
    public SingleLiveData<GetCodeEvent> getCodeEvent = new SingleLiveData<>();

    public GetCodePresenter() {
        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    public void requestMobileCode(String mobile, String codeCountry) {
        String encrypt = Encrypt.encrypt(mobile);
        int length = encrypt.length();
        // Takes the eight characters at indices 17 to 24 of the encrypted number and encrypts them
        // again; the encrypted number must be at least 25 characters or substring throws.
        String encrypt2 = encrypt.substring(17 , 25);
        encrypt2 = Encrypt.encrypt(encrypt2);
        String encrypt3 = encrypt.substring(length - 10);
        // The final value is the last ten characters of the encrypted number, then the
        // re-encrypted slice, then the encrypted timestamp without its first 24 characters, so it
        // depends on the time of the call.
        encrypt3 = encrypt3 + encrypt2 + Encrypt.encrypt(String.valueOf(System.currentTimeMillis())).substring(24);
        Observable<BaseResponse> obtainMobileCode = userInfoApiService.obtainMobileCode(mobile, encrypt3, codeCountry);
        // Callbacks also run on an IO thread, which is why results are sent with postValue rather
        // than setValue.
        obtainMobileCode.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        getCodeEvent.postValue(new GetCodeEvent(baseResponse.isSuccess(), baseResponse.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        getCodeEvent.postValue(new GetCodeEvent(baseResponse.isSuccess(), translateMessage(baseResponse)));
                    }
                });
    }

    /**
     * The first matching rule wins; the rate-limit and invalid-number texts match by containment,
     * while "exists" and "not exists" must match exactly. For example "exists" becomes
     * has_regist_account, but "user not exists" matches nothing and is returned unchanged.
     */
    public final String translateMessage(BaseResponse baseResponse) {
        String msg = baseResponse.getMsg();

        if (msg.contains("The request is too frequent.") ||
                msg.contains("触发日发送限额") ||
                msg.contains("触发")) msg = AppConfig.getLocalizedString(R.string.tip_obtain_msg_code_limit);
        else if (msg.contains("invalid mobile number")) msg = AppConfig.getLocalizedString(R.string.invalid_mobile);
        else if (msg.equals("not exists")) msg = AppConfig.getLocalizedString(R.string.tip_mobile_not_found);
        else if (msg.equals("exists")) msg = AppConfig.getLocalizedString(R.string.has_regist_account);

        return msg;
    }

    /**
     * An inner class, so each event is created through a presenter instance.
     */
    public class GetCodeEvent extends PresenterBaseEvent {
        public GetCodeEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }

}
