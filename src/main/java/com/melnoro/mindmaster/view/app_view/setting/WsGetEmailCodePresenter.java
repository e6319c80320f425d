/*
 * Asks the server to send a verification code to an email address and posts the result as a
 * GetCodeEvent on getCodeEvent. Both subscription and observation use IO threads, so events go out
 * through postValue. Only responses reaching onSuccess have their message mapped by
 * resolveMessage; onFail posts the response's own success flag and raw message.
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

public class WsGetEmailCodePresenter {

    WSUserApiService wsUserApiService;
    public SingleMutableLiveData<GetCodeEvent> getCodeEvent = new SingleMutableLiveData<>();


    public WsGetEmailCodePresenter() {
        wsUserApiService = ServiceFactory.getService(WSUserApiService.class);
    }

    /**
     * flag and language are passed to the service unchanged.
     */
    public void obtainEmailCode(String email, int flag, int language) {
        wsUserApiService.obtainEmailCode(email, flag, language)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {

                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        getCodeEvent.postValue(new GetCodeEvent(value.isSuccess(), value.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse value) {
                        getCodeEvent.postValue(new GetCodeEvent(value.isSuccess(), resolveMessage(value)));
                    }
                });
    }


    public class GetCodeEvent extends PresenterBaseEvent {

        public GetCodeEvent(boolean isSuccess, String tipMsg) {
            super(isSuccess, tipMsg);
        }
    }

    /**
     * Returns null for a null message. Rate-limit texts are checked first, as substrings, so a
     * message that also mentions an invalid mobile number maps to the limit tip.
     */
    public final String resolveMessage(BaseResponse response) {
        String message = response.getMsg();
        if (message == null) {
            return null;
        }


        if (message.contains("The request is too frequent.")
                || message.contains("\u89e6\u53d1\u65e5\u53d1\u9001\u9650\u989d")
                || message.contains("\u89e6\u53d1")) {
            // 获取验证码次数限制
            message = AppConfig.getLocalizedString(R.string.tip_obtain_msg_code_limit);
        } else if (message.contains("invalid mobile number")) {
            // 无效的手机号
            message = AppConfig.getLocalizedString(R.string.invalid_mobile);
        } else if (message.equals("not exists")) {
            // 账号不存在
            message = AppConfig.getLocalizedString(R.string.tip_mobile_not_found);
        } else if (message.equals("exists")) {
            // 账号已存在
            message = AppConfig.getLocalizedString(R.string.has_regist_account);
        }

        return message;
    }
}
