/*
 * Asks the third-party login service for an email code and reports the outcome through
 * getCodeEvent. It follows the same pattern as the mobile presenter: the call runs on an IO
 * thread, failures post the server message unchanged, and successes post it after translateMessage
 * maps known texts to localized strings.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.thrird.EnThirdLoginService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GlobalGetCodePresenter {

    EnThirdLoginService enThirdLoginService;
    public SingleMutableLiveData<GetCodeEvent> getCodeEvent = new SingleMutableLiveData<>();

    public GlobalGetCodePresenter() {
        enThirdLoginService = ServiceFactory.getService(EnThirdLoginService.class);
    }

    public void requestEmailCode(String email, String sysInfo, String lang) {
        // The email, system info and language are passed to the service as given, with no checks
        // here.
        Observable<BaseResponse> observable = enThirdLoginService.getEmailCode(email, sysInfo, lang);
        // Results arrive on an IO thread, so events are posted rather than set.
        observable.subscribeOn(Schedulers.io())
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
     * Uses the same rules as the mobile presenter, including the mobile-worded texts. Exact "not
     * exists" becomes tip_mobile_not_found, and any text that matches no rule is returned as is.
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
     * This type is separate from GetCodePresenter's event, so an observer written for one
     * presenter does not accept the other's events.
     */
    public class GetCodeEvent extends PresenterBaseEvent {
        public GetCodeEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }
}
