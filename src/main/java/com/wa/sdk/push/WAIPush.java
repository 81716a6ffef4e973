/*
 * Base class for the push channel: initialization with a Context, login and logout notices, and
 * the device token.
 */
package com.wa.sdk.push;

import android.content.Context;

import com.wa.sdk.core.WAComponent;
import com.wa.sdk.user.model.WALoginResult;

/**
 * 推送组件
 */
public abstract class WAIPush extends WAComponent {

    public abstract void initialize(Context context);

    public abstract void onLoginSuccess(WALoginResult result);

    public abstract void onLogout();

    /**
     * The method name is spelled this way, and subclasses must use the same spelling.
     */
    public abstract String getFireabseDeviceToken();
}
