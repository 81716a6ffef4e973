/*
 * Used for both purchases and consumes; the purchase is null when a purchase fails.
 */
package com.wa.sdk.gg.pay.iab;

/**
 * 购买（或消耗）完成的回调
 */
public interface PurchaseFinishedListener {

    void onPurchaseFinished(IabPurchase purchase, IabStatus result);
}
