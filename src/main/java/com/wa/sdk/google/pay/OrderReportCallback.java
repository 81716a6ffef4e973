/*
 * Turns the outcome of reporting a Google purchase to the SDK server into the final purchase
 * callback. GooglePayManager.reportPayResult creates it with the purchase result, which it updates
 * before forwarding. Order status 1 means success, 4 gives -508 and anything else gives 400. A
 * failed report of an already successful purchase still counts as success, with code -507.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPayReportResult;
import com.wa.sdk.pay.model.WAPurchaseResult;

class OrderReportCallback implements WACallback {

    final GooglePayManager owner;

    final WACallback callback;

    final WAPurchaseResult result;

    OrderReportCallback(GooglePayManager owner, WACallback callback, WAPurchaseResult result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onError(int errorCode, String apiName, Object o, Throwable throwable) {
        // The cast throws ClassCastException if the object is not a WAPayReportResult. Null passes
        // through, and handleReportError accepts it.
        handleReportError(errorCode, apiName, (WAPayReportResult)o, throwable);
    }

    @Override
    public void onSuccess(int i, String s, Object o) {
        handleReportResult(i, s, (WAPayReportResult)o);
    }

    public void handleReportResult(int i, String s, WAPayReportResult resultx) {
        // resultx must be non-null here, unlike in handleReportError; a null value throws
        // NullPointerException.
        if(1 == resultx.getOrderStatus()){
            if(callback != null){
                callback.onSuccess(200, "Purchase success: " + resultx.getMessage(), result);
            }
        }else if(4 == resultx.getOrderStatus()){
            if(callback != null){
                result.setCode(-508);
                callback.onError(-508, "Report order error: " + resultx.getMessage(), result, null);
            }
        }else {
            if(callback != null){
                result.setCode(400);
                callback.onError(400, "Purchase failed: " + resultx.getMessage(), result, null);
            }
        }
    }

    @Override
    public void onCancel() {
        if(callback != null){
            callback.onCancel();
        }
    }

    public void handleReportError(int i, String s, WAPayReportResult resultx, Throwable t) {
        // 上报失败：支付已成功时视为上报延迟
        if(200 == result.getCode()){
            if(callback != null){
                result.setCode(-507);
                callback.onSuccess(-507, "Purchase success: " + (resultx != null ? resultx.getMessage() : ""), result);
            }
        }else {
            if(callback != null){
                // The result keeps the report's error code, while the callback itself receives
                // 400.
                result.setCode(i);
                callback.onError(400, "Purchase failed: " + (resultx != null ? resultx.getMessage() : ""), result, null);
            }
        }
    }
}
