// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which no Maven registry serves.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
