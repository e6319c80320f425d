/*
 * Requests an SMS verification code for a phone number through the user API service and reports
 * the outcome as a GetCodeEvent on getCodeEvent. The request and its callbacks both run on the io
 * scheduler, so each result is posted to the live data from a background thread. Success responses
 * pass their message through localizeMessage, while failure responses keep the server's message as
 * it arrived.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class WsGetMobileCodePresenter {

    WSUserApiService wsUserApiService = ServiceFactory.getService(WSUserApiService.class);

    public SingleMutableLiveData<GetCodeEvent> getCodeEvent = new SingleMutableLiveData<>();

    /**
     * Carries only the success flag and the message shown to the user. As an inner class, each
     * instance also holds a reference to its presenter.
     */
    public class GetCodeEvent extends PresenterBaseEvent {

        public GetCodeEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }

    public void requestMobileCode(String phone, int countryId, int plat) {
        wsUserApiService.obtainCode(phone, countryId, plat)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        getCodeEvent.postValue(new GetCodeEvent(baseResponse.isSuccess(), baseResponse.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        getCodeEvent.postValue(new GetCodeEvent(baseResponse.isSuccess(), localizeMessage(baseResponse)));
                    }
                });
    }

    // Maps known server messages to localized strings; other messages are returned unchanged.
    public final String localizeMessage(BaseResponse baseResponse) {
        // msg must be non-null, since contains and equals are called on it. Branches are tried in
        // order and the first match wins. For example, "invalid mobile number: 123" reaches the
        // second branch. "exists" and "not exists" match only by exact equality, so "user exists"
        // is returned unchanged.
        String msg = baseResponse.getMsg();
        if (msg.contains("The request is too frequent.")
                || msg.contains("触发日发送限额")
                || msg.contains("触发")) {
            msg = AppConfig.getLocalizedString(R.string.tip_obtain_msg_code_limit);
        } else if (msg.contains("invalid mobile number")) {
            msg = AppConfig.getLocalizedString(R.string.invalid_mobile);
        } else if (msg.equals("not exists")) {
            msg = AppConfig.getLocalizedString(R.string.tip_mobile_not_found);
        } else if (msg.equals("exists")) {
            msg = AppConfig.getLocalizedString(R.string.has_regist_account);
        }
        return msg;
    }
}
