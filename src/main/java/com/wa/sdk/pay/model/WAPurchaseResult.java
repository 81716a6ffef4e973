package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 购买结果
 */
public class WAPurchaseResult extends WAResult {
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
