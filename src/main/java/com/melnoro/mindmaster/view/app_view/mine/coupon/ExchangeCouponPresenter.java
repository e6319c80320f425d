/*
 * Sends a redeem-code request and reports the result as an ExchangeCouponEvent on a
 * SingleLiveData. The body is a JSON object with a single code field. The call is subscribed and
 * observed on RxJava's io scheduler, so results go out with postValue, which hands them to the
 * main thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.ExchangeCouponData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ExchangeCouponPresenter {

    public SingleLiveData<ExchangeCouponEvent> exchangeCouponEventSingleLiveData = new SingleLiveData<>();
    @NonNull
    protected MemberApiService memberApiService;

    public ExchangeCouponPresenter(){
        memberApiService = ServiceFactory.getService(MemberApiService.class);
    }

    public void exchangeCoupon(int userId, String code) {
        // An empty code returns with no request and no event.
        if (TextUtils.isEmpty(code)) return;

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        String jsonStr = GsonParser.toJson(params);
        RequestBody requestBody = RequestBody.create(NetRequestOKHttp.JSON_TYPE, jsonStr);
        memberApiService.exchangeCoupon2(userId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<ExchangeCouponData>>() {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeCouponData> response) {
                        ExchangeCouponData data = response.data;
                        // Success depends only on the status text equalling success; the
                        // network-error flag is always false on this path.
                        exchangeCouponEventSingleLiveData.postValue(new ExchangeCouponEvent(response.status.equals("success"), false, data.getCardMsg(), null));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        String errorMsg = null;
                        // Both spellings of the invalid-code message become the localized
                        // invalid-code text; any other message, null included, is passed through
                        // as is.
                        if ("Invalid code.".equals(response.getMsg()) || "invalid code".equals(response.getMsg())){
                            errorMsg = AppConfig.getLocalizedString(R.string.tip_card_coupon_invalid);
                        }else {
                            errorMsg = response.getMsg();
                        }

                        // Any HTTP code other than 200 sets the network-error flag, which the
                        // fragment checks before the message; a 500, for example, shows the
                        // network text even when a message came back.
                        exchangeCouponEventSingleLiveData.postValue(new ExchangeCouponEvent(false, response.httpCode != 200, null, errorMsg));
                    }
                });
    }


    /**
     * cardMsg is filled only on the success path and errorMsg only on the failure path.
     */
    public static class ExchangeCouponEvent{
        boolean isSuccess;
        boolean hasNetError;

        String cardMsg;

        String errorMsg;


        public ExchangeCouponEvent(boolean isSuccess, boolean hasNetError, String cardMsg, String errorMsg) {
            this.isSuccess = isSuccess;
            this.hasNetError = hasNetError;
            this.cardMsg = cardMsg;
            this.errorMsg = errorMsg;
        }

        public boolean hasNetError(){
            return hasNetError;
        }

        public boolean isSuccess(){
            return isSuccess;
        }

        public String getCardMsg() {
            return cardMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
