/*
 * Wraps the Google Play Billing client for one-time (INAPP) products and reports to observers
 * through three SingleLiveData streams: cached product details, per-product purchase maps for the
 * server, and an integer state code. connectBillingClient stores the product ids and starts the
 * connection. On a successful setup, onBillingSetupFinished queries product details, which fill
 * productDetailsMap for launchPurchase, and queries existing purchases. Purchase results arriving
 * in onPurchasesUpdated, or from the query paths, end in consumePurchase. After a successful
 * consume, consumePurchase posts the purchase data and records the order id in shared preferences,
 * so later queries skip orders already handled.
 */
package com.melnoro.mindmaster.global.subscription;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener both for purchase updates and for connection state, so every billing
 * callback lands in this class.
 */
public class GoogleBillingClientViewModel extends AndroidViewModel implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * State codes posted to purchaseStateLiveData: the negative values mark a disconnect or a
     * failure, and the others follow the connect, query, pay and report steps.
     */
    public static final int GPAY_STATE_CONNECTED = 2;
    public static final int GPAY_STATE_CONNECTING = 1;
    public static final int GPAY_STATE_DISCONNECTED = -1;
    public static final int GPAY_STATE_ERROR = -2;
    public static final int GPAY_STATE_GET_SKULIST = 3;
    public static final int GPAY_STATE_HANDLE_PURCHASES = 6;
    public static final int GPAY_STATE_IDLE = 0;
    public static final int GPAY_STATE_LAUNCH_PAY = 4;
    public static final int GPAY_STATE_PURCHASES_UPDATED = 5;
    public static final int GPAY_STATE_REQ_SERVICE = 7;
    public static final int GPAY_STATE_SUCCESSS = 100;
    private static final String TAG = "GoogleBillingClientViewModel";
    /**
     * The preference key for an order is this prefix followed by its order id, and it holds a
     * boolean "already reported" flag.
     */
    private static final String KEY_REPORTED_PURCHASE_PREFIX = "purchase_reported_";
    /**
     * Set by connectBillingClient and passed back in on reconnect, so a dropped connection
     * re-queries the same products.
     */
    private List<String> productIdList;
    /**
     * Built from the application context with this class as the purchases listener. Pending
     * purchases are enabled, so PENDING states can reach handlePurchases.
     */
    private BillingClient billingClient = BillingClient
            .newBuilder(AppConfig.getApplication())
            .setListener(this)
            .enablePendingPurchases()
            .build();

    /**
     * Product id to details cache, written by handleProductDetailsResult and read by
     * launchPurchase. Entries are added or overwritten here but never removed.
     */
    private Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    /**
     * Receives the same map instance each time, holding every product fetched so far.
     */
    private SingleLiveData<Map<String, ProductDetails>> productListLiveData = new SingleLiveData<>();
    private SingleLiveData<Map<String, String>> purchaseLiveData = new SingleLiveData<>();
    private SingleLiveData<Integer> purchaseStateLiveData = new SingleLiveData<>();

    public GoogleBillingClientViewModel(@NonNull Application application) {
        super(application);
        purchaseStateLiveData.postValue(GPAY_STATE_IDLE);
    }

    @Override
    public void onCleared() {
        billingClient.endConnection();
        super.onCleared();
    }

    /**
     * Must run before any query or purchase, because the other calls depend on the connection and
     * on productIdList.
     */
    public void connectBillingClient(List<String> productIdList) {
        this.productIdList = productIdList;
        purchaseStateLiveData.postValue(GPAY_STATE_CONNECTING);
        LogUtils.logInfo(TAG, "开始连接 BillingClient");
        // The outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient.startConnection(this);
    }

    public void queryProductDetails() {
        // With no ids, nothing is queried and no state is posted.
        if (productIdList == null || productIdList.isEmpty()) {
            LogUtils.logTrace(TAG, "商品ID列表为空");
            return;
        }
        purchaseStateLiveData.postValue(GPAY_STATE_GET_SKULIST);
        LogUtils.logInfo(TAG, "开始查询商品详情，数量: " + productIdList.size());

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIdList) {
            // All ids are queried as one-time (INAPP) products.
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            handleProductDetailsResult(billingResult, productDetailsList);
        });
    }

    private void handleProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // A failed response is only logged. No state is posted, so the last state observers saw
        // stays GET_SKULIST.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK response with no products posts nothing, so launchPurchase will fail for those
            // ids.
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                LogUtils.logInfo(TAG, "获取到商品详情数量: " + productDetailsList.size());

                for (ProductDetails productDetails : productDetailsList) {
                    LogUtils.logInfo(TAG, "商品详情: " + productDetails.toString());
                    productDetailsMap.put(productDetails.getProductId(), productDetails);
                }
                // Posts the whole accumulated map, not only this response's products.
                productListLiveData.postValue(productDetailsMap);
            } else {
                LogUtils.logTrace(TAG, "商品详情列表为空");
            }
        } else {
            LogUtils.logDebug(TAG, "查询商品详情失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
        }
    }

    /**
     * Returns true only when the Play purchase screen was launched. It returns false with a toast
     * if the product's details are not cached yet or if the launch fails. The purchase outcome
     * itself arrives later in onPurchasesUpdated.
     */
    public boolean launchPurchase(Activity activity, String productId) {
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null) {
            LogUtils.logDebug(TAG, "商品详情不存在: " + productId);
            ToastUtils.showShortToast(R.string.pay_failed);
            return false;
        }

        LogUtils.logInfo(TAG, "开始支付流程: " + productId);

        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);

        // Each flow carries exactly one product.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.logInfo(TAG, "支付流程启动成功");
            purchaseStateLiveData.postValue(GPAY_STATE_LAUNCH_PAY);
            return true;
        } else {
            LogUtils.logDebug(TAG, "支付流程启动失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
            ToastUtils.showShortToast(R.string.pay_failed);
            return false;
        }
    }

    /**
     * Reached when the purchase callback reports ITEM_ALREADY_OWNED or BILLING_UNAVAILABLE. Owned
     * purchases go through handlePurchases, whose consume step still skips orders already marked
     * as reported.
     */
    public final void queryCurrentPurchases() {
        LogUtils.logInfo(TAG, "开始查询当前购买记录");

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到当前购买记录: " + purchasesList.size() + " 个");
                    // An empty result posts no state.
                    if (!purchasesList.isEmpty()) {
                        handlePurchases(purchasesList);
                        // Posted as soon as the purchases are handed off, before any consume has
                        // finished.
                        purchaseStateLiveData.postValue(GPAY_STATE_REQ_SERVICE);
                    }
                } else {
                    LogUtils.logDebug(TAG, "查询当前购买记录失败: " + billingResult.getResponseCode());
                    purchaseStateLiveData.postValue(GPAY_STATE_ERROR);
                }
            }
        });
    }

    /**
     * Runs after each successful setup to pick up purchases from earlier sessions. Failures are
     * only logged and post no state.
     */
    public final void queryHistoryPurchases() {
        LogUtils.logInfo(TAG, "开始查询并处理历史订单");

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "查询到一次性购买商品购买记录: " + purchasesList.size() + " 个");
                    handleHistoricalPurchases(purchasesList);
                } else {
                    LogUtils.logDebug(TAG, "查询一次性购买商品购买记录失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.logInfo(TAG, "购买更新回调: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

        // OK with a null list falls through to the final branch and posts ERROR.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            LogUtils.logInfo(TAG, "购买成功，订单数量: " + purchases.size());
            // Posted before the consume step starts, and REQ_SERVICE follows once a consume
            // succeeds.
            purchaseStateLiveData.postValue(GPAY_STATE_PURCHASES_UPDATED);
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.logInfo(TAG, "用户取消购买");
            // Cancellation is reported with the same ERROR code as real failures.
            purchaseStateLiveData.postValue(GPAY_STATE_ERROR);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogUtils.logInfo(TAG, "商品已拥有，查询当前购买记录");
            // A one-time product stays owned until it is consumed, so the existing purchase is
            // fetched and sent through the consume path.
            queryCurrentPurchases();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            LogUtils.logInfo(TAG, "计费服务不可用，查询当前购买记录");
            queryCurrentPurchases();
        } else {
            LogUtils.logDebug(TAG, "购买更新失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
            purchaseStateLiveData.postValue(GPAY_STATE_ERROR);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Both queries are asynchronous and start back to back, so their results can arrive in
        // either order.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.logInfo(TAG, "BillingClient 连接成功");
            purchaseStateLiveData.postValue(GPAY_STATE_CONNECTED);
            queryProductDetails();
            queryHistoryPurchases();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            LogUtils.logDebug(TAG, "Billing 服务不可用");
            ToastUtils.showShortToast(R.string.tip_billing_unavailable);
            purchaseStateLiveData.postValue(GPAY_STATE_ERROR);
        } else {
            LogUtils.logDebug(TAG, "BillingClient 连接失败: " + billingResult.getResponseCode());
            purchaseStateLiveData.postValue(GPAY_STATE_ERROR);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogUtils.logTrace(TAG, "BillingClient 断开连接");
        purchaseStateLiveData.postValue(GPAY_STATE_DISCONNECTED);
        // Reconnects with the last id list, and the next successful setup repeats both queries.
        connectBillingClient(productIdList);
    }

    public SingleLiveData<Map<String, ProductDetails>> getProductListLiveData() {
        return productListLiveData;
    }

    public SingleLiveData<Map<String, String>> getPurchaseLiveData() {
        return purchaseLiveData;
    }

    public SingleLiveData<Integer> getPurchaseStateLiveData() {
        return purchaseStateLiveData;
    }

    /**
     * Skips orders already marked as reported. On a successful consume, it posts one map per
     * product with the keys productId, token, orderId, originalJson and type, then marks the
     * order. A failed consume is only logged and the order is left unmarked, so the next history
     * query tries it again.
     */
    public final void consumePurchase(Purchase purchase) {
        LogUtils.logInfo(TAG, "处理一次性购买商品");

        String orderId = purchase.getOrderId();
        // An empty order id never counts as reported, so such a purchase is always consumed.
        if (isPurchaseReported(orderId)) {
            LogUtils.logInfo(TAG, "订单已上报过，跳过处理: " + orderId);
            return;
        }

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.logInfo(TAG, "消费成功，上报订单数据");

                    // For a purchase with two products, two maps are posted, each sharing the same
                    // token and orderId.
                    for (int i = 0; i < purchase.getProducts().size(); i++) {
                        Map<String, String> purchaseInfo = new HashMap<>();
                        purchaseInfo.put("productId", purchase.getProducts().get(i));
                        purchaseInfo.put("token", purchase.getPurchaseToken());
                        purchaseInfo.put("orderId", purchase.getOrderId());
                        purchaseInfo.put("originalJson", purchase.getOriginalJson());
                        purchaseInfo.put("type", "Purchase");

                        purchaseLiveData.postValue(purchaseInfo);
                        purchaseStateLiveData.postValue(GPAY_STATE_REQ_SERVICE);
                    }

                    // Marked only after the consume succeeds.
                    markPurchaseReported(purchase.getOrderId());
                } else {
                    LogUtils.logDebug(TAG, "消费失败: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Only PURCHASED entries are consumed. PENDING entries are only logged and are expected to
     * come back through a later update once payment completes. A null list is ignored.
     */
    public final void handlePurchases(List<Purchase> purchaseList) {
        if (purchaseList == null) {
            LogUtils.logTrace(TAG, "购买列表为空");
            return;
        }

        LogUtils.logInfo(TAG, "开始处理购买订单，数量: " + purchaseList.size());

        for (Purchase purchase : purchaseList) {
            LogUtils.logInfo(TAG, "处理订单 - 商品: " + purchase.getProducts() + ", 状态: " + purchase.getPurchaseState() + ", 订单ID: " + purchase.getOrderId());

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consumePurchase(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                LogUtils.logInfo(TAG, "购买待处理，等待支付完成: " + purchase.getProducts() + ", 订单ID: " + purchase.getOrderId());
            } else {
                LogUtils.logTrace(TAG, "购买状态异常: " + purchase.getPurchaseState());
            }
        }
    }

    /**
     * Reads a boolean preference that defaults to false, so an order with no stored flag counts as
     * unreported. The cast relies on the stored value being a Boolean.
     */
    public final boolean isPurchaseReported(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }
        return (boolean) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), KEY_REPORTED_PURCHASE_PREFIX + orderId, false);
    }

    /**
     * Does nothing for an empty id, so such orders are never recorded.
     */
    public final void markPurchaseReported(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        LogUtils.logInfo(TAG, "标记订单为已上报: " + orderId);
        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), KEY_REPORTED_PURCHASE_PREFIX + orderId, true);
    }

    /**
     * Filters out reported orders before calling consumePurchase, which checks the same flag
     * again. States other than PURCHASED and PENDING are skipped without a log line.
     */
    public final void handleHistoricalPurchases(List<Purchase> purchasesList) {
        if (purchasesList == null || purchasesList.isEmpty()) {
            LogUtils.logInfo(TAG, "没有待处理的历史订单");
            return;
        }

        LogUtils.logInfo(TAG, "开始处理历史订单，共 " + purchasesList.size() + " 个");

        for (Purchase purchase : purchasesList) {
            LogUtils.logInfo(TAG, "处理历史订单 - 商品: " + purchase.getProducts() + ", 状态: " + purchase.getPurchaseState() + ", 订单ID: " + purchase.getOrderId());

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!isPurchaseReported(purchase.getOrderId())) {
                    LogUtils.logInfo(TAG, "发现未上报的历史订单，开始处理: " + purchase.getOrderId());
                    consumePurchase(purchase);
                } else {
                    LogUtils.logInfo(TAG, "历史订单已上报过，跳过: " + purchase.getOrderId());
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                LogUtils.logInfo(TAG, "发现待处理历史订单，等待支付完成: " + purchase.getProducts());
            }
        }
    }
}
