/*
 * Base class a pay channel extends to serve WAPayProxy's initialize, availability check, inventory
 * query and purchase screen. Each answer goes to the given WACallback.
 */
package com.wa.sdk.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

/**
 * PAY 模块组件
 */
public abstract class WAIPay extends WAComponent {

    public abstract void initialize(Activity activity, WACallback<WAResult> callback);

    public abstract boolean isPayServiceAvailable(Activity activity);

    public abstract void queryInventory(WACallback<WASkuResult> callback);

    /**
     * productId and extInfo are passed on unchanged for the channel to use.
     */
    public abstract void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback);
}
