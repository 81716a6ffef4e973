/*
 * Resolves a plaf and module to the class name registered in WASdkProperties. It instantiates that
 * class through its no-argument constructor and then stamps the instance with the plaf and module
 * via setup.
 */
package com.wa.sdk.core;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.utils.LogUtil;

/**
 * 按设置中的组件注册表（渠道、模块、类名）用反射创建组件，每次调用返回新实例
 */
public final class WAComponentFactory {

    private WAComponentFactory() {
    }

    /**
     * @return 新的组件实例；渠道未注册该模块或类不可用时返回 null
     */
    public static WAComponent createComponent(String plaf, String module) {
        String className = WASdkProperties.getInstance().getComponentClassName(plaf, module);
        if (className == null) {
            return null;
        }
        try {
            // Any failure is logged and turned into null. This covers a class without an
            // accessible no-argument constructor, a class that is not a WAComponent, and a
            // LinkageError from missing dependencies.
            WAComponent component = (WAComponent) Class.forName(className).getDeclaredConstructor().newInstance();
            component.setup(plaf, module);
            return component;
        } catch (Exception | LinkageError e) {
            LogUtil.e(WAConstants.TAG, "Create component " + className + " failed: " + e);
            return null;
        }
    }
}
