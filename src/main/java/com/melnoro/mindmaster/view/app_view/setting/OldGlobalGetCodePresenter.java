/*
 * Requests a verification code for a number and category through ViewerService and reports the
 * outcome as a GetCodeEvent posted to getCodeEvent. On success the server message first passes
 * through translateResponseMessage, so known texts become localized tips. On failure the raw
 * message is posted after the base observer's handling.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.thrird.ViewerService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OldGlobalGetCodePresenter {

    ViewerService viewerService;
    public SingleMutableLiveData<GetCodeEvent> getCodeEvent = new SingleMutableLiveData<>();

    public OldGlobalGetCodePresenter() {
        viewerService = ServiceFactory.getService(ViewerService.class);
    }

    /**
     * Callbacks run on an IO thread, hence postValue.
     */
    public void requestCode(String number, String cate) {
        viewerService.netGetCode(number, cate)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse t) {
                        super.onFail(t);
                        getCodeEvent.postValue(new GetCodeEvent(t.isSuccess(), t.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse res) {
                        getCodeEvent.postValue(new GetCodeEvent(res.isSuccess(), translateResponseMessage(res)));
                    }
                });
    }

    /**
     * Checks the server message against known texts in a fixed order, limit texts first, and
     * returns the localized string for the first match or the message unchanged. For example, "The
     * request is too frequent." maps to the code-limit tip, and "not exists" maps to the not-found
     * tip only as an exact match. getMsg must not return null, since contains is called on it.
     */
    public final String translateResponseMessage(BaseResponse response) {
        String message = response.getMsg();
        if (message.contains("The request is too frequent.")
                || message.contains("触发日发送限额")
                || (message.contains("触发"))) {
            message = AppConfig.getLocalizedString(R.string.tip_obtain_msg_code_limit);

        } else if (message.contains("invalid mobile number")) {
            message = AppConfig.getLocalizedString(R.string.invalid_mobile);
        } else if (message.equals("not exists")) {
            message = AppConfig.getLocalizedString(R.string.tip_mobile_not_found);
        } else if (message.equals("exists")) {
            message = AppConfig.getLocalizedString(R.string.has_regist_account);
        }

        return message;
    }

    /**
     * As an inner class, it can only be created through a presenter instance.
     */
    public class GetCodeEvent extends PresenterBaseEvent {
        public GetCodeEvent(boolean isSuccess, String message) {
            super(isSuccess, message);
        }
    }
}
