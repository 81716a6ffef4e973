/*
 * Gives subclasses a session store built lazily on the current context.
 */
package com.wa.sdk.wa.user;

import android.content.Context;

/**
 * 用户请求的基类：持有上下文和登录状态存储
 */
public class UserBase {

    private Context context;
    private UserSessionStore userStore;

    public void setContext(Context context) {
        this.context = context;
        // Dropping the store makes the next getUserStore build one on the new context.
        userStore = null;
    }

    public UserSessionStore getUserStore() {
        if (userStore == null) {
            userStore = new UserSessionStore(context);
        }
        return userStore;
    }
}
