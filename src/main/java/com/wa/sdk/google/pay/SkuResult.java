/*
 * Holds the SKU details from GooglePayManager.queryInventory in the inherited data field, which is
 * created as an ArrayList of SkuDetail. It also holds the IabBillingException of a failed query.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.pay.model.WASkuResult;

import java.util.ArrayList;
import java.util.List;

public class SkuResult extends WASkuResult {

    private Exception exception;

    public SkuResult() {
        super();
        data = new ArrayList<SkuDetail>();
    }

    public void addSku(SkuDetail sku) {
        // Null entries are dropped, so addSku never puts null into getSkus.
        if(sku != null){
            ((List<SkuDetail>)data).add(sku);
        }
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public List<SkuDetail> getSkus() {
        return (List<SkuDetail>) data;
    }

    @Override
    public String toString() {
        return "WASkuResult{" +
                "exception=" + exception +
                ", data=" + data +
                "} " + super.toString();
    }
}
