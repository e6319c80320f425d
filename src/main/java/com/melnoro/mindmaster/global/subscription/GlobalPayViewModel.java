/*
 * Sends completed Google Play purchases to the backend and reports the outcome through a single
 * LiveData flag. postGooglePurchase2 posts the given map as a JSON body and sets
 * ggPurchaseStateLiveData to true or false. submitPurchase and reportPendingOrders go through
 * PostGooglePurchasePresenter instead, replaying orders stored by GlobalSubscriptionActivity, and
 * their results do not reach that flag in this class.
 */
package com.melnoro.mindmaster.global.subscription;

import android.app.Application;

import androidx.annotation.NonNull;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.mindmaster.biz.subscription.recharge.BasePayViewModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GlobalPayViewModel extends BasePayViewModel {

    private static final String TAG = "GlobalPayViewModel";

    private SingleLiveData<Boolean> ggPurchaseStateLiveData = new SingleLiveData<>();

    public GlobalPayViewModel(@NonNull Application application) {
        super(application);
    }

    public PostGooglePurchasePresenter postGooglePurchasePresenter = new PostGooglePurchasePresenter();

    public SingleLiveData<Boolean> getPurchaseStateLiveData() {
        return ggPurchaseStateLiveData;
    }

    /**
     * Reads the stored pending orders again on each call, so the count reflects the store at that
     * moment.
     */
    public int getPendingOrderCount() {
        List<GlobalSubscriptionActivity.PendingOrder> pendingOrders = GlobalSubscriptionActivity.loadPendingOrders();
        return pendingOrders.size();
    }

    /**
     * Adds the logged-in user ID and the WonderData channel ID to the order fields before handing
     * them to the presenter.
     */
    public void submitPurchase(String productId, String purchaseToken, String orderId, String price) {
        postGooglePurchasePresenter.submitGooglePurchase(LoginConst.getInstance().getUserId(),
                productId, purchaseToken, orderId, price, WonderData.getInstance().getChannelId());
    }

    public void postGooglePurchase2(Map<String, String> model) {
        // These two keys are written into the caller's map, replacing any values it already held
        // for them.
        model.put("platform", "android");
        model.put("product", "mind");

        RequestBody body = RequestBody.create(NetRequestOKHttp.JSON_TYPE,
                GsonParser.toJson(model));

        // The request runs on an io thread and the callbacks run on the main thread.
        getPayApiService().postGooglePurchase(LoginConst.getInstance().getUserId(), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse t) {
                        super.onFail(t);
                        // Both outcomes post to the same flag, so an observer sees false on
                        // failure and true on success, one event per call.
                        getStateLiveDataOf(GlobalPayViewModel.this).postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {
                        getStateLiveDataOf(GlobalPayViewModel.this).postValue(true);
                    }
                });
    }

    /**
     * 报告待回传订单
     */
    public void reportPendingOrders() {
        LogUtils.logInfo(TAG, "开始检查待回传订单");
        List<GlobalSubscriptionActivity.PendingOrder> pendingOrders = GlobalSubscriptionActivity.loadPendingOrders();

        if (pendingOrders.isEmpty()) {
            LogUtils.logInfo(TAG, "没有待回传的订单");
            return;
        }

        LogUtils.logInfo(TAG, "发现待回传订单，数量: " + pendingOrders.size());
        // Each stored order is resubmitted in turn; the loop starts one request per order and does
        // not wait for replies.
        for (GlobalSubscriptionActivity.PendingOrder pendingOrder : pendingOrders) {
            LogUtils.logInfo(TAG, "上报待回传订单: " + pendingOrder.orderId);

            // 调用API回传订单信息
            submitPurchase(pendingOrder.productId, pendingOrder.purchaseToken, pendingOrder.orderId, pendingOrder.price);
        }
    }

    /**
     * Static accessor used by the callbacks above; it returns the same object as
     * getPurchaseStateLiveData, as a raw type.
     */
    public static SingleLiveData getStateLiveDataOf(GlobalPayViewModel globalPayViewModel) {
        return globalPayViewModel.ggPurchaseStateLiveData;
    }

}
