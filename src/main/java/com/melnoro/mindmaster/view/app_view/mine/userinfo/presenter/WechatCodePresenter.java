/*
 * Requests the credentials needed to show a WeChat login QR code and publishes them through
 * wechatQrCodeEvent, a SingleLiveData. loadLoginQrCode calls the third-party login service on the
 * io scheduler and posts one WechatCodeEvent per request, from either onFail or onSuccess. The
 * nonce string, timestamp and signature are copied from the response data into the event only when
 * the response reports success. Observers therefore check isSuccess before reading the getters,
 * which otherwise return null.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.WeChatCodeData;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class WechatCodePresenter extends BaseUserPresenter {
    /**
     * The fields are package-private and filled only by the presenter's callback; outside code
     * reads them through the getters.
     */
    public class WechatCodeEvent extends PresenterBaseEvent {

        String noncestr;
        String timestamp;
        String signature;

        public WechatCodeEvent(boolean success, String msg) {
            super(success, msg);
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSignature() {
            return signature;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
    public SingleLiveData<WechatCodeEvent> wechatQrCodeEvent = new SingleLiveData<>();
    @NonNull
    protected ThirdLoginService thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);

    /**
     * Takes no arguments; each call starts its own request and posts its own event.
     */
    public void loadLoginQrCode() {
        thirdLoginService.loginQRCode()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<WeChatCodeData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failure events carry only the message; all three credential fields stay
                        // null.
                        WechatCodeEvent event = new WechatCodeEvent(false, response.getMsg());
                        wechatQrCodeEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Success is taken from response.isSuccess(), so a reply that reaches
                        // onSuccess can still produce a failed event with empty fields.
                        WechatCodeEvent event = new WechatCodeEvent(response.isSuccess(), response.getMsg());
                        if (event.isSuccess()) {
                            // The cast happens only inside the success branch, so a successful
                            // response is expected to carry non-null WeChatCodeData.
                            WeChatCodeData data = (WeChatCodeData)response.data;
                            event.noncestr = data.noncestr;
                            event.timestamp = data.timestamp;
                            event.signature = data.signature;
                        }
                        wechatQrCodeEvent.postValue(event);
                    }
                });
    }

}
