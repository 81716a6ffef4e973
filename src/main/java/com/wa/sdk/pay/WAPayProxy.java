/*
 * Routes each public pay call to the pay component of the WA channel, looked up through
 * WAComponentFactory on every call. When no component exists, the error is logged, and each call
 * either answers the callback with code 400 or returns false.
 */
package com.wa.sdk.pay;

import android.app.Activity;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

/**
 * 支付模块代理接口，转交 WINGA 渠道的 PAY 组件
 */
public final class WAPayProxy {

    /**
     * Built from the channel and module constants, so the text names exactly what was looked up.
     */
    private static final String ERROR_MSG = "Platform \"" + WAConstants.CHANNEL_WA + "\" not found module named \"" + WAConstants.MODULE_PAY + "\"";

    private WAPayProxy() {
    }

    private static WAIPay payComponent() {
        // Looked up on every call, never cached; each miss logs the error again.
        WAIPay component = (WAIPay) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_PAY);
        if (component == null) {
            LogUtil.e(WAConstants.TAG, ERROR_MSG);
        }
        return component;
    }

    public static void initialize(Activity activity, WACallback<WAResult> callback) {
        WAIPay component = payComponent();
        if (component == null) {
            // With no component and no callback, the call does nothing beyond the log.
            if (callback != null) {
                callback.onError(400, ERROR_MSG, null, null);
            }
        } else {
            component.initialize(activity, callback);
        }
    }

    public static boolean isPayServiceAvailable(Activity activity) {
        WAIPay component = payComponent();
        // Reports false when no component exists, and never asks the component in that case.
        return component != null && component.isPayServiceAvailable(activity);
    }

    public static void queryInventory(WACallback<WASkuResult> callback) {
        WAIPay component = payComponent();
        if (component == null) {
            if (callback != null) {
                callback.onError(400, ERROR_MSG, null, null);
            }
        } else {
            component.queryInventory(callback);
        }
    }

    public static void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        WAIPay component = payComponent();
        if (component == null) {
            if (callback != null) {
                callback.onError(400, ERROR_MSG, null, null);
            }
        } else {
            component.payUI(activity, productId, extInfo, callback);
        }
    }
}
