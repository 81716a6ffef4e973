/*
 * Holds a purchase while the product is looked up, then starts the purchase with the product
 * found. Cancel and error go to the original callback.
 */
package com.wa.sdk.google.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;

/**
 * 购买时商品未缓存：查询到商品信息后开始购买
 */
class QuerySkuPurchaseCallback implements WACallback {

    final GooglePayManager manager;
    final WACallback callback;
    final String sku;
    final Activity activity;
    final String extInfo;

    QuerySkuPurchaseCallback(GooglePayManager manager, WACallback callback, String sku, Activity activity, String extInfo) {
        this.manager = manager;
        this.callback = callback;
        this.sku = sku;
        this.activity = activity;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(int code, String message, Object skuDetail) {
        // The query has to deliver a SkuDetail as its result, because the cast fails on any other
        // type.
        manager.startPurchase(activity, (SkuDetail) skuDetail, extInfo, callback);
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        GoogleBillingLogger.log("Purchase", "Query sku(" + sku + ") failed: " + message);
        if (callback != null) {
            // The lookup error keeps its code and message, but the result object becomes null.
            callback.onError(code, message, null, throwable);
        }
    }
}
