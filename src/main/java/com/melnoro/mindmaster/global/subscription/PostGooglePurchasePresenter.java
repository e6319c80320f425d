/*
 * Sends a Google purchase to the server through MemberApiService. The result is posted on two
 * SingleLiveData streams: a plain boolean, and a PurchaseResult that carries the order id so
 * observers can tell which order the answer is for.
 */
package com.melnoro.mindmaster.global.subscription;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PostGooglePurchasePresenter {
    @NonNull
    protected MemberApiService memberApiService;

    public SingleLiveData<Boolean> purchaseResult = new SingleLiveData<>();
    public SingleLiveData<PurchaseResult> purchaseResultWithOrderId = new SingleLiveData<>();

    public PostGooglePurchasePresenter() {
        memberApiService = ServiceFactory.getService(MemberApiService.class);
    }

    /**
     * 提交Google购买结果到服务器
     */
    public void submitGooglePurchase(int type, String productId, String purchaseToken, String orderId, String originalJson, int price) {
        // A type of 0 returns without a request and without posting, so observers receive nothing.
        if (type == 0) return;
        memberApiService.googlePurchaseSubscription(type, productId, purchaseToken, orderId, originalJson,price)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A failure posts false on both streams.
                        purchaseResult.postValue(false);
                        purchaseResultWithOrderId.postValue(new PurchaseResult(false, orderId));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The success callback still posts the response's own isSuccess flag, so
                        // it can post false.
                        purchaseResult.postValue(baseResponse.isSuccess());
                        purchaseResultWithOrderId.postValue(new PurchaseResult(baseResponse.isSuccess(), orderId));
                    }
                });

    }

    /**
     * An immutable pair of outcome and order id.
     */
    public static class PurchaseResult {
        public final boolean success;
        public final String orderId;

        public PurchaseResult(boolean success, String orderId) {
            this.success = success;
            this.orderId = orderId;
        }
    }
}
