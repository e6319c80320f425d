/*
 * A callback contract that hands a purchase's type, product, token, order id and JSON to an
 * implementer.
 */
package com.melnoro.mindmaster.global.subscription;

public interface Subscription {
    void notifyPurchase(int type, String productId, String purchaseToken, String orderId, String originalJson);
}
