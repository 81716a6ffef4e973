/*
 * Continues Google pay initialization once the billing client is connected. On a successful
 * connection it reuses itself as the inventory listener. Each owned in-app purchase is
 * re-reported, then the original callback gets success. A failure at either step is logged and
 * ends in onError with the IabStatus response code.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.gg.pay.iab.IabClient;
import com.wa.sdk.gg.pay.iab.IabStatus;
import com.wa.sdk.gg.pay.iab.InventoryQueryListener;
import com.wa.sdk.gg.pay.iab.ProductInventory;

/**
 * Google billing 连接结果：连接成功后查询已拥有的商品，重新上报未消耗的购买，然后回调初始化结果
 */
class BillingSetupListener implements IabClient.SetupFinishedListener, InventoryQueryListener {

    final GooglePayManager manager;

    final WACallback callback;

    BillingSetupListener(GooglePayManager manager, WACallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSetupFinished(IabStatus result) {
        // A billing client that is null when setup finishes counts as a setup failure, even when
        // the status is success.
        if (result.isSuccess() && manager.billingClient != null) {
            // This listener receives the query result too, in onInventoryQueried.
            manager.billingClient.queryInventoryAsync(false, null, this);
        } else {
            GoogleBillingLogger.log("Initialize", "Google billing initialize failed! " + result.getMessage());
            callback.onError(result.getResponse(), "Google billing setup failed: " + result.getMessage(), null, null);
        }
    }

    @Override
    public void onInventoryQueried(IabStatus result, ProductInventory inventory) {
        if (result.isSuccess()) {
            // Set only after a successful query; a failed query leaves the flag unchanged.
            manager.inventoryLoaded = true;
            // Only in-app owned items are re-reported, each as attempt 1 with retry off, so every
            // purchase gets exactly one request.
            for (String sku : inventory.getOwnedSkus(IabClient.ITEM_TYPE_INAPP)) {
                PayOrderManager.getInstance().retryReport(inventory.getPurchase(sku), 1, false);
            }
            // retryReport only queues executor tasks, so success is reported before any re-report
            // answer comes back.
            callback.onSuccess(200, "Google billing setup success", null);
        } else {
            GoogleBillingLogger.log("Initialize", "Query owned products failed! " + result.getMessage());
            callback.onError(result.getResponse(), "Google billing query failed: " + result.getMessage(), null, null);
        }
    }
}
