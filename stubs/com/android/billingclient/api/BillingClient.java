// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which no Maven registry serves.
// It answers as the real client does on a device without Google Play: startConnection reports
// BILLING_UNAVAILABLE, nothing can be bought and nothing is owned. Only a test's own call to
// setConnectionResponseCodeForTest may make the connection succeed; queries then answer OK with
// empty lists (no product, no purchase) and consume/acknowledge answer ITEM_NOT_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static volatile int connectionResponseCode = BillingResponseCode.BILLING_UNAVAILABLE;

    /** Test hook: the response code the next startConnection calls report. */
    public static void setConnectionResponseCodeForTest(int responseCode) {
        connectionResponseCode = responseCode;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * The listener is dropped, so onPurchasesUpdated is never called; the real client keeps it
         * and reports purchase changes to it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, while the real builder throws IllegalArgumentException when no
         * purchases listener was given.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        int code = connectionResponseCode;
        ready = code == BillingResponseCode.OK;
        BillingResult result = new BillingResult(code, ready ? "" : "Billing service unavailable on device.");
        // Unlike the real client, this stub never calls onBillingServiceDisconnected.
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult answer(int codeWhenReady) {
        return ready ? new BillingResult(codeWhenReady, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /**
     * No purchase screen is shown: it answers ITEM_UNAVAILABLE when connected and
     * SERVICE_DISCONNECTED otherwise, whereas the real client opens the Play purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return answer(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onProductDetailsResponse(result, Collections.emptyList()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, Collections.emptyList()));
    }

    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result, Collections.emptyList()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
