/*
 * Base for all channel components. Each instance records the plaf and module it was created for,
 * and notSupported gives subclasses one shared way to refuse an API.
 */
package com.wa.sdk.core;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;

/**
 * SDK 组件基类：渠道标志和模块标志由 WAComponentFactory 设置
 */
public abstract class WAComponent {

    private String plaf;
    private String module;

    /**
     * This setter is package-private, so only core-package code such as WAComponentFactory assigns
     * these values; until then both are null.
     */
    void setup(String plaf, String module) {
        this.plaf = plaf;
        this.module = module;
    }

    public String getPlaf() {
        return plaf;
    }

    public String getModule() {
        return module;
    }

    /**
     * 组件未实现的接口：记录日志，有回调时返回 400
     */
    protected void notSupported(String api, WACallback<?> callback) {
        // The same text is logged and passed to onError, with the result and throwable left null.
        String errorMsg = "Platform \"" + plaf + "\" module \"" + module + "\" not supported " + api;
        LogUtil.e(WAConstants.TAG, errorMsg);
        if (callback != null) {
            callback.onError(400, errorMsg, null, null);
        }
    }
}
