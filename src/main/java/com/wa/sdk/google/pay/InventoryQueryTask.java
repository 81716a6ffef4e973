/*
 * Lets setSkuMappings run GooglePayManager.queryInventory on a WAExecutor thread. The returned
 * SkuResult is discarded; only the cache it fills is kept.
 */
package com.wa.sdk.google.pay;

import java.util.List;

class InventoryQueryTask implements Runnable {

    final GooglePayManager manager;

    final List skus;

    InventoryQueryTask(GooglePayManager manager, List skuList) {
        this.manager = manager;
        this.skus = skuList;
    }

    @Override
    public void run() {
        manager.queryInventory(skus);
    }
}
