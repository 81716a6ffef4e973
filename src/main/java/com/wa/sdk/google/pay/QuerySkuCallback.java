/*
 * Receives the asynchronous single-SKU query started by GooglePayManager.querySku. It converts the
 * SKU's Google details into a SkuDetail, adds that to the manager's skuDetailCache and passes it
 * to the callback. Every failure reaches the callback as code 400 with null data.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.gg.pay.iab.GoogleSkuInfo;
import com.wa.sdk.gg.pay.iab.IabStatus;
import com.wa.sdk.gg.pay.iab.InventoryQueryListener;
import com.wa.sdk.gg.pay.iab.ProductInventory;

class QuerySkuCallback implements InventoryQueryListener {

    final GooglePayManager manager;

    final String sku;

    final WACallback callback;

    QuerySkuCallback(GooglePayManager manager, String sku, WACallback callback) {
        this.manager = manager;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void onInventoryQueried(IabStatus result, ProductInventory inventory) {
        if(result.isSuccess()){
            GoogleSkuInfo skuInfo = inventory.getSkuInfo(sku);
            if(skuInfo == null){
                //该sku在google上不存在
                if(callback != null){
                    callback.onError(400, "Sku not found on Google server", null, null);
                }
            }else {
                // Copies the same fields that GooglePayManager.queryInventory copies, so cached
                // entries look alike whichever query filled them.
                SkuDetail skuDetail = new SkuDetail();
                skuDetail.setSku(skuInfo.getSku());
                skuDetail.setProductName(skuInfo.getProductName());
                skuDetail.setCurrencyCode(skuInfo.getCurrencyCode());
                skuDetail.setAmountMicros(skuInfo.getAmountMicros());
                skuDetail.setPrice(skuInfo.getPrice());
                skuDetail.setDescription(skuInfo.getDescription());
                skuDetail.setType(skuInfo.getType());
                skuDetail.setRawData(skuInfo.getRawData());
                skuDetail.setTitle(skuInfo.getTitle());
                //缓存商品信息
                synchronized (manager.skuDetailCache){
                    // Locks on the same map as cacheSkuDetails and adds a single entry instead of
                    // clearing the cache, so it cannot interleave with a bulk refresh.
                    manager.skuDetailCache.put(skuDetail.getSku(), skuDetail);
                }
                if(callback != null){
                    callback.onSuccess(200, "Query Sku success", skuDetail);
                }
            }
        }else {
            if(callback != null){
                callback.onError(400, "Query Sku failed", null, null);
            }
        }
    }
}
