/*
 * CORE component contract: subclasses must implement initialize. setDebugMode does nothing by
 * default, and getGGAdvertisingId logs as unsupported and returns null unless overridden.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * CORE 模块组件，游戏启动时由 WACoreProxy.initialize 初始化
 */
public abstract class WAICore extends WAComponent {

    public abstract void initialize(Activity activity);

    public void setDebugMode(boolean debug) {
    }

    public String getGGAdvertisingId(Context context) {
        notSupported("getGGAdvertisingId", null);
        return null;
    }
}
