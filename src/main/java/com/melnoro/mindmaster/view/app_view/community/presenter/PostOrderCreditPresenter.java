/*
 * Requests a payment order from the credit service and publishes the result through
 * payWidthCreditEvent as an EDOrderEvent. requestOrder subscribes on the io scheduler and also
 * observes there, so its callbacks run off the main thread and must use postValue. On success the
 * order fields from OrderData are copied into the event, along with the payment method the caller
 * passed. On failure only the success flag and message are sent. Observers read the order fields
 * through EDOrderEvent's getters.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.OrderData;
import com.melnoro.ednet.retrofit.service.community.CreditApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PostOrderCreditPresenter {
    /**
     * Receives one event for each completed requestOrder call, from either the failure path or the
     * success path.
     */
    public SingleLiveData<EDOrderEvent> payWidthCreditEvent = new SingleLiveData<>();

    CreditApiService creditApiService;


    public PostOrderCreditPresenter() {
        creditApiService = ServiceFactory.getService(CreditApiService.class);
    }

    public void requestOrder(int product_id, int money, String payment_method,
                             String currency, int product_qty) {
        // The arguments are forwarded to getOrder in the same order they are received.
        creditApiService.getOrder(product_id, money, payment_method, currency, product_qty)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<OrderData>>() {
                    @Override
                    public void onFail(BaseResponse orderDataBaseResponse) {
                        // The base observer's failure handling runs before the event is posted.
                        super.onFail(orderDataBaseResponse);
                        // The event is built only from the response's flag and message. No order
                        // field is set, so every getter except the message returns null.
                        payWidthCreditEvent.postValue(new EDOrderEvent(orderDataBaseResponse.isSuccess(), orderDataBaseResponse.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse orderDataBaseResponse) {
                        // payment is set whatever the outcome, so observers know which method was
                        // requested even when the order failed.
                        EDOrderEvent orderEvent = new EDOrderEvent(orderDataBaseResponse.isSuccess(), orderDataBaseResponse.getMsg());
                        orderEvent.payment = payment_method;
                        // The order fields are copied only when the response reports success.
                        // Otherwise they stay null, but the event is still posted.
                        if (orderDataBaseResponse.isSuccess()) {
                            // getData is cast because the callback receives the raw BaseResponse
                            // type.
                            OrderData orderData = (OrderData) orderDataBaseResponse.getData();
                            orderEvent.appId = orderData.getAppid();
                            orderEvent.partnerId = orderData.getPartnerid();
                            orderEvent.prePayId = orderData.getPrepayid();
                            orderEvent.nonCeStr = orderData.getNoncestr();
                            orderEvent.timestamp = orderData.getTimestamp();
                            orderEvent.packageStr = orderData.getPackageStr();
                            orderEvent.sign = orderData.getSign();
                            orderEvent.orderInfo = orderData.getOrder();
                        }
                        payWidthCreditEvent.postValue(orderEvent);
                    }
                });
    }

    /**
     * Carries the result of one order request. The package-private fields are filled in by
     * requestOrder and then read through the getters.
     */
    public static class EDOrderEvent extends PresenterBaseEvent {

        String payment;
        String appId; // 应用Id
        String partnerId; // 应用商户号
        String prePayId; // 预订单Id
        String nonCeStr;
        String timestamp;
        String packageStr;
        String sign;
        String orderInfo;

        public EDOrderEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }

        public String getPayment() {
            return payment;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrePayId() {
            return prePayId;
        }

        public String getNonCeStr() {
            return nonCeStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageStr() {
            return packageStr;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
