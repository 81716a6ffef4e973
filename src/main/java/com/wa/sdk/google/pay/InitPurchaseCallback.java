/*
 * Holds a purchase request while Google pay initializes. It calls purchase again with the same
 * arguments when initialization succeeds. Cancel and error go to the original callback.
 */
package com.wa.sdk.google.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;

/**
 * 购买前未初始化时先初始化 Google pay，成功后继续购买
 */
class InitPurchaseCallback implements WACallback {

    final GooglePayManager manager;
    final Activity activity;
    final String productId;
    final String extInfo;
    final WACallback callback;

    InitPurchaseCallback(GooglePayManager manager, Activity activity, String productId, String extInfo, WACallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.productId = productId;
        this.extInfo = extInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        // The init code, message and result are dropped; the purchase's own outcome goes to the
        // stored callback.
        manager.purchase(activity, productId, extInfo, callback);
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        if (callback != null) {
            // The init result object is not passed on; the caller gets null with the init error
            // code and message.
            callback.onError(code, message, null, throwable);
        }
    }
}
