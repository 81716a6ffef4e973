/*
 * Called on the main thread; inventory is null unless the result succeeded.
 */
package com.wa.sdk.gg.pay.iab;

/**
 * 异步查询商品和已购买项目的结果回调
 */
public interface InventoryQueryListener {

    void onInventoryQueried(IabStatus result, ProductInventory inventory);
}
