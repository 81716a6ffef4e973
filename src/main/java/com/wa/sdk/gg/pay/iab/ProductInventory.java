/*
 * Two maps keyed by SKU, one for SKU details and one for verified owned purchases. They are filled
 * only through the package-private adders, which in this package are called by
 * IabClient.queryInventory; callers only read.
 */
package com.wa.sdk.gg.pay.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询得到的商品信息和已拥有（未消耗）的购买记录
 */
public class ProductInventory {

    private final Map<String, GoogleSkuInfo> skuMap = new HashMap<String, GoogleSkuInfo>();
    private final Map<String, IabPurchase> purchaseMap = new HashMap<String, IabPurchase>();

    public GoogleSkuInfo getSkuInfo(String sku) {
        return skuMap.get(sku);
    }

    public IabPurchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * @return 该类型已拥有的 SKU 列表（新列表，可修改）
     */
    public List<String> getOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (IabPurchase purchase : purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType)) {
                result.add(purchase.getSku());
            }
        }
        return result;
    }

    /**
     * A second entry with the same SKU replaces the first; lookups of an unknown SKU return null.
     */
    void addSkuInfo(GoogleSkuInfo info) {
        skuMap.put(info.getSku(), info);
    }

    void addPurchase(IabPurchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
