/*
 * Static entry points that show or hide the app-wall entry icon. Each call asks the component
 * factory for the APW channel's app-wall component and forwards the activity to it; nothing is
 * cached between calls.
 */
package com.wa.sdk.apw;

import android.app.Activity;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

/**
 * WA 应用墙模块统一代理类
 */
final public class WAApwProxy {

    /**
     * 显示赚钱菜单
     */
    public static void showEntryFlowIcon(Activity activity) {
        WAIApw component = (WAIApw) WAComponentFactory.createComponent(WAConstants.CHANNEL_APW, WAConstants.MODULE_APP_WALL);
        // With no app-wall component the call does nothing beyond logging an error.
        if (component == null) {
            LogUtil.e(WAConstants.TAG, "App wall module dose not supported");
            return;
        }

        component.showEntryFlowIcon(activity);
    }

    /**
     * 隐藏赚钱菜单
     */
    public static void hideEntryFlowIcon(Activity activity) {
        WAIApw component = (WAIApw) WAComponentFactory.createComponent(WAConstants.CHANNEL_APW, WAConstants.MODULE_APP_WALL);
        if (component == null) {
            LogUtil.e(WAConstants.TAG, "App wall module dose not supported");
            return;
        }

        component.hideEntryFlowIcon(activity);
    }

}
