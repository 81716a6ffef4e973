/*
 * Static front for SDK startup and game state. initialize must run first, on an activity: it loads
 * settings and the component registry and prepares network checks. It then initializes every CORE
 * component with the activity and every USR component with the application context. The setters
 * only store the server, game user id and level in the shared WASdkProperties.
 */
package com.wa.sdk.core;

import android.app.Activity;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.user.WAIUser;

/**
 * SDK 核心代理：初始化设置和各渠道组件，记录游戏的服务器、角色和等级
 */
public final class WACoreProxy {

    private WACoreProxy() {
    }

    /**
     * 读取设置，初始化每个登记的 CORE 组件（传入 activity）和 USR 组件（传入应用上下文）
     */
    public static void initialize(Activity activity) {
        WASdkProperties properties = WASdkProperties.getInstance();
        properties.initialize(activity);
        WANetworkManager.getInstance().initialize(activity);
        for (WAComponent component : properties.getComponentsByModule(WAConstants.MODULE_CORE).values()) {
            // Only the plaf and module are taken from the registered entry. The factory builds a
            // new instance, so the object initialized here is not the one getComponent returns.
            WAICore core = (WAICore) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (core != null) {
                core.initialize(activity);
            }
        }
        for (WAComponent component : properties.getComponentsByModule(WAConstants.MODULE_USER).values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.initialize(activity.getApplicationContext());
            }
        }
    }

    public static void setServerId(String serverId) {
        WASdkProperties.getInstance().setServerId(serverId);
    }

    public static void setGameUserId(String gameUserId) {
        WASdkProperties.getInstance().setGameUserId(gameUserId);
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().setLevel(level);
    }
}
