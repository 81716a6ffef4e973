/*
 * Base class for user channel components. Each account method by default reports itself
 * unsupported through notSupported from WAComponent, so a channel subclass overrides only what it
 * offers. The lifecycle hooks (initialize, clearLoginCache, logout, entryLoginInit) do nothing by
 * default, and onActivityResult returns false to say the result was not handled.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;

/**
 * USR 模块组件：渠道未实现的接口通过回调（或日志）报告不支持
 */
public abstract class WAIUser extends WAComponent {

    public void initialize(Context applicationContext) {
    }

    /**
     * checkOnly and extInfo are left to subclasses; the default reads no argument but the
     * callback.
     */
    public void login(Activity activity, boolean checkOnly, WACallback<WALoginResult> callback, String extInfo) {
        notSupported("login", callback);
    }

    /**
     * 以渠道账号登录 WA 账号（渠道组件登录渠道后调用）
     */
    public void loginWA(String userId, String token, String platform, String platformUserId, String platformToken,
                        WACallback<WALoginResult> callback, String extInfo) {
        // None of the account or token arguments is read by the default; only callback receives
        // the report.
        notSupported("loginWA", callback);
    }

    public void loginUI(Activity activity, boolean autoLogin, WACallback<WALoginResult> callback) {
        notSupported("loginUI", callback);
    }

    public void clearLoginCache() {
    }

    public void logout() {
    }

    /**
     * Delegates to logout(), so a subclass that overrides only the no-argument form covers both
     * calls.
     */
    public void logout(Activity activity) {
        logout();
    }

    public void bindingAccount(Activity activity, String platform, String extInfo, WABindCallback callback) {
        notSupported("bindingAccount", callback);
    }

    public void queryBoundAccount(boolean useCache, WACallback<WAAccountResult> callback) {
        notSupported("queryBoundAccount", callback);
    }

    public void unBindAccount(String platform, String platformUserId, WACallback<WAResult> callback) {
        notSupported("unBindAccount", callback);
    }

    public void switchAccount(Activity activity, WACallback<WALoginResult> callback) {
        notSupported("switchAccount", callback);
    }

    public void createNewAccount(WACallback<WALoginResult> callback) {
        notSupported("createNewAccount", callback);
    }

    /**
     * WAAccountCallback is not a WACallback, so null is passed and the caller's callback is never
     * told that the call is unsupported.
     */
    public void openAccountManager(Activity activity, WAAccountCallback callback) {
        notSupported("openAccountManager", null);
    }

    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        notSupported("getAccountInfo", callback);
    }

    public void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback) {
        notSupported("queryLoginUserAuthenticateState", callback);
    }

    /**
     * Registers a listener rather than starting work; the default reports unsupported to that
     * listener at once.
     */
    public void setSuspendWindowChangeAccountListener(WACallback<WALoginResult> callback) {
        notSupported("setSuspendWindowChangeAccountListener", callback);
    }

    public void setSessionInvalidListener(WACallback<WAResult> callback) {
        notSupported("setSessionInvalidListener", callback);
    }

    /**
     * Has no callback, so the report goes through notSupported with null.
     */
    public void submitRoleData(Activity activity, Map<String, Object> dataMap) {
        notSupported("submitRoleData", null);
    }

    public void entryLoginInit(Context appCtx, Intent data) {
    }

    /**
     * Returns false by default, so the result counts as not handled by this component.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
