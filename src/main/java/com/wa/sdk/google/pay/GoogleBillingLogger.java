/*
 * Writes Google billing steps to the info log under GgLogTags.TAG, with a fixed prefix.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.gg.GgLogTags;

/**
 * Google 支付流程日志：按步骤记录
 */
final class GoogleBillingLogger {

    private GoogleBillingLogger() {
    }

    static void log(String step, String message) {
        // For example, log("Report", "done") writes "WAGoogleBilling--[Report] done".
        LogUtil.i(GgLogTags.TAG, "WAGoogleBilling--[" + step + "] " + message);
    }
}
