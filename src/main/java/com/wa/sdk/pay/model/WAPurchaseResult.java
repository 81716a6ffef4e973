/*
 * Purchase outcome given to the game and used to build the pay report: platform, store sku and WA
 * product id, on top of WAResult's code and message.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 购买结果
 */
public class WAPurchaseResult extends WAResult {
    private String platform;
    private String sku;
    /**
     * Stays null unless set; the pay report sends an empty string for null.
     */
    private String waProductId;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getWAProductId() {
        return waProductId;
    }

    public void setWAProductId(String waProductId) {
        this.waProductId = waProductId;
    }

    @Override
    public String toString() {
        return "WAPurchaseResult{platform='" + platform + "', sku='" + sku + "', waProductId='" + waProductId + "'} " + super.toString();
    }
}
