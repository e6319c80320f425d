/*
 * Drives the payment flow for AI point recharges and lesson purchases. A submit method sends a
 * JSON order request built by buildPayRequestBody and tags the returned order with the chosen
 * payment method. It then posts the whole response, success or failure, to paymentOrderLiveData.
 * The observer then calls pay, which routes on that tag: Alipay orders run through PayTask on an
 * io thread and report the outcome on the LiveDataBus key bus_key_pay_common_success, while every
 * other value is sent as a WeChat PayReq.
 */
package com.melnoro.mindmaster.biz.subscription.recharge;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.PaymentOrderData;
import com.melnoro.mindmaster.biz.subscription.PayCommonActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.wxapi.WXPayEntryCompat;
import com.example.livedata_bus.LiveDataBus;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.base.ThirdApiConfig;
import com.example.middleware.app.net.api.NetApiConst;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PayViewModel extends BasePayViewModel {
    private SingleLiveData<BaseResponse<PaymentOrderData>> paymentOrderLiveData = new SingleLiveData<>();

    /**
     * priceId is sent as the type field of the request body.
     */
    public void submitAiRechargePay(String priceId, String paymentMethod) {
        RequestBody create = buildPayRequestBody(paymentMethod, priceId);
        getPayApiService().postAiRechargePayInfo(LoginConst.getInstance().getUserId(), create)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new BaseDefaultObserver<BaseResponse<PaymentOrderData>>() {
                              @Override
                              public void onFail(BaseResponse baseResponse) {
                                  super.onFail(baseResponse);
                                  // Failures are posted as well, so whoever observes this must
                                  // tell an error response apart from a successful order before
                                  // calling pay.
                                  getPaymentOrderLiveData().postValue(baseResponse);
                              }

                              @Override
                              public void onSuccess(BaseResponse<PaymentOrderData> baseResponse) {
                                  PaymentOrderData paymentOrderData = baseResponse.data;
                                  // Stamps the order with the method the user picked, and pay
                                  // later reads it back to choose between Alipay and WeChat.
                                  paymentOrderData.setPayment(paymentMethod);
                                  getPaymentOrderLiveData().postValue(baseResponse);
                              }
                          });
    }

    public void submitLessonPay(String lessonId, String paymentMethod) {
        // Lesson orders always send the literal "1" as type, where AI recharges send the price id.
        RequestBody create = buildPayRequestBody(paymentMethod, "1");
        getPayApiService().postLessonPayInfo(LoginConst.getInstance().getUserId(), lessonId, create)
                          .subscribeOn(Schedulers.io())
                          .observeOn(Schedulers.io())
                          .subscribe(new BaseDefaultObserver<BaseResponse<PaymentOrderData>>() {
                              @Override
                              public void onSuccess(BaseResponse<PaymentOrderData> baseResponse) {
                                  PaymentOrderData paymentOrderData = baseResponse.data;
                                  paymentOrderData.setPayment(paymentMethod);
                                  getPaymentOrderLiveData().postValue(baseResponse);
                              }

                              @Override
                              public void onFail(BaseResponse baseResponse) {
                                  super.onFail(baseResponse);
                                  getPaymentOrderLiveData().postValue(baseResponse);
                              }
                          });
    }

    public SingleLiveData<BaseResponse<PaymentOrderData>> getPaymentOrderLiveData() {
        return paymentOrderLiveData;
    }

    public PayViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Collects the order fields as strings and serialises them to a JSON body; the channel id is
     * concatenated with an empty string to turn it into text. For example, paymentMethod "alipay"
     * with priceId "p2" sends type "p2" and payment "alipay" next to the fixed product fields.
     */
    public final RequestBody buildPayRequestBody(String paymentMethod, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", NetApiConst.getPlatformName());
        params.put("product", "mind");
        params.put("cart_product", "mind-android");
        params.put("type", type);
        params.put("payment", paymentMethod);
        params.put("from", WonderData.getInstance().getChannel());
        params.put("pid", WonderData.getInstance().getChannelId() + "");
        return RequestBody.create(NetRequestOKHttp.JSON_TYPE, GsonParser.toJson(params));
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it is wrapped in an
     * Observable subscribed on an io thread. The emitted value is not consumed; the outcome is
     * published to the bus by payByAlipay.
     */
    public final void payByAlipayAsync(Activity context, PaymentOrderData orderData) {
        Observable.just(orderData)
                  .subscribeOn(Schedulers.io())
                  .map(aliPaymentOrderData -> payByAlipay(context, orderData, aliPaymentOrderData))
                  .observeOn(Schedulers.io())
                  .subscribe();
    }

    /**
     * When called from payByAlipayAsync both order arguments are the same object. The third is
     * returned unchanged so the RxJava map stage has a non-null value to emit.
     */
    public static PaymentOrderData payByAlipay(Activity context, PaymentOrderData orderData, PaymentOrderData aliPaymentOrderData) {
        PayTask alipay = new PayTask(context);
        Map<String, String> result = alipay.payV2(orderData.getOrder(), true);

        @SuppressWarnings("unchecked")
        PayCommonActivity.PayResult payResult = new PayCommonActivity.PayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // Listeners on this key get true for the success status and false for any other
            // status, with no further detail.
            LiveDataBus.get().with("bus_key_pay_common_success", Boolean.class).postValue(true);
        } else {
            LiveDataBus.get().with("bus_key_pay_common_success", Boolean.class).postValue(false);
        }
        return aliPaymentOrderData;
    }

    public void pay(Activity context, PaymentOrderData orderData) {
        // Only the exact string "alipay" takes the Alipay path; any other value, including null,
        // falls through to WeChat.
        if ("alipay".equals(orderData.getPayment())) {
            payByAlipayAsync(context, orderData);
        } else {
            payByWechat(orderData);
        }
    }

    public final void payByWechat(PaymentOrderData paymentOrderData) {
        PayReq request = new PayReq();
        request.appId = ThirdApiConfig.getWechatAppId();
        request.partnerId = paymentOrderData.getPartnerid();
        request.prepayId = paymentOrderData.getPrepayid();
        request.nonceStr = paymentOrderData.getNoncestr();
        request.timeStamp = paymentOrderData.getTimestamp();
        request.packageValue = paymentOrderData.getPackageX();
        request.sign = paymentOrderData.getSign();
        AppConfig.getWechatApi().sendReq(request);
        // The prepay id is kept in a static field of WXPayEntryCompat, so it outlives this view
        // model.
        WXPayEntryCompat.prepayId = paymentOrderData.getPrepayid();
    }
}
