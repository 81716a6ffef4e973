/*
 * Handles the end of the Google purchase screen. A successful purchase whose developer payload
 * matches goes to GooglePayManager.reportPayResult with the game's callback, so the server report
 * gives the game its answer. Any other outcome is reported to the server without a callback. The
 * game then gets onCancel or onError at once.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.pay.iab.IabClient;
import com.wa.sdk.gg.pay.iab.IabPurchase;
import com.wa.sdk.gg.pay.iab.IabStatus;
import com.wa.sdk.gg.pay.iab.PurchaseFinishedListener;
import com.wa.sdk.pay.model.WAPurchaseResult;

/**
 * Google 购买界面的结果：成功且扩展数据相符时上报服务器（上报结果决定购买是否成功），否则上报失败或取消并回调
 */
class PurchaseFlowListener implements PurchaseFinishedListener {

    final GooglePayManager manager;
    final SkuDetail skuDetail;
    final String payload;
    final WACallback callback;

    PurchaseFlowListener(GooglePayManager manager, SkuDetail skuDetail, String payload, WACallback callback) {
        this.manager = manager;
        this.skuDetail = skuDetail;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void onPurchaseFinished(IabPurchase purchase, IabStatus status) {
        // Read when the purchase finishes, so the report uses the account and server current at
        // that moment.
        String userId = WASdkProperties.getInstance().getUserId();
        String serverId = WASdkProperties.getInstance().getServerId();
        WAPurchaseResult result = new WAPurchaseResult();
        result.setPlatform("GOOGLE");
        result.setSku(skuDetail.getSku());
        // For example, a successful purchase whose payload differs from the one sent is turned
        // into ERROR_VERIFICATION_FAILED and takes the failure path below.
        if (status.isSuccess() && !payload.equals(purchase.getDeveloperPayload())) {
            status = new IabStatus(IabClient.ERROR_VERIFICATION_FAILED, "Developer payload verification failed");
        }
        if (status.isSuccess()) {
            result.setCode(200);
            result.setMessage("Google purchase success");
            GoogleBillingLogger.log("Purchase", "Google purchase success: " + purchase);
            manager.reportPayResult(userId, serverId, skuDetail.getOrderId(), purchase, result, callback);
            return;
        }
        boolean canceled = IabClient.ERROR_USER_CANCELED == status.getResponse();
        // A user cancel is reported as -100; any other failure keeps the IabStatus response code.
        result.setCode(canceled ? -100 : status.getResponse());
        result.setMessage(status.getMessage());
        GoogleBillingLogger.log("Purchase", "Google purchase not completed: " + status);
        // Reported with retry on and no callback; the game callback below does not wait for this
        // report.
        PayOrderManager.getInstance().reportPayResult(userId, serverId, skuDetail.getOrderId(), purchase, result, true, null);
        if (callback != null) {
            if (canceled) {
                callback.onCancel();
            } else {
                callback.onError(result.getCode(), result.getMessage(), result, null);
            }
        }
    }
}
