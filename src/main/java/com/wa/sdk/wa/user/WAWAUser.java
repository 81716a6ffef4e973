/*
 * Implements the user component: login screens, WA login with a platform account, account binding,
 * account management and session clearing. Most calls go to a fresh UserDao built on the
 * application context saved by initialize, while dialogs handle the interactive flows. Binding
 * first runs the target platform's own user component as a check-only login to get its account id
 * and token, then asks UserDao to bind them. Logout clears the in-memory user id and the stored
 * session.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.account.AccountManagerDialog;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

/**
 * WINGA 渠道用户组件：登录界面、渠道账号登录 WA 账号、账号管理（绑定、切换、新建）、登录缓存和登出
 */
public class WAWAUser extends WAIUser {

    /** 组件每次调用都是新实例，应用上下文在初始化时保存 */
    private static Context appContext;

    @Override
    public void initialize(Context applicationContext) {
        // Static so every instance sees the context saved by whichever instance was initialized;
        // before that the session methods do nothing and userDao() passes a null context.
        appContext = applicationContext.getApplicationContext();
    }

    /**
     * 拉起登录界面，extInfo 为预填的账号名
     */
    @Override
    public void login(Activity activity, boolean checkOnly, WACallback<WALoginResult> callback, String extInfo) {
        // Opens the dialog without auto login and passes extInfo on to it.
        new LoginDialog(activity, false, extInfo, callback).show();
    }

    /**
     * 拉起登录界面；autoLogin 为 true 且上次以 WINGA 账号登录时用保存的 token 自动登录
     */
    @Override
    public void loginUI(Activity activity, boolean autoLogin, WACallback<WALoginResult> callback) {
        new LoginDialog(activity, autoLogin, null, callback).show();
    }

    /**
     * 以渠道账号（GOOGLE、FACEBOOK 等）登录 WA 账号
     */
    @Override
    public void loginWA(String userId, String token, String platform, String platformUserId, String platformToken,
                        WACallback<WALoginResult> callback, String extInfo) {
        userDao().loginWA(userId, token, platform, platformUserId, platformToken, callback, extInfo);
    }

    /**
     * 只登录渠道（checkOnly），再把该渠道账号绑定到当前 WA 账号
     */
    @Override
    public void bindingAccount(Activity activity, final String platform, String extInfo, final WABindCallback callback) {
        // Looks up the user component registered for the platform; if none exists the call fails
        // with code -102.
        WAIUser platformUser = (WAIUser) WAComponentFactory.createComponent(platform, WAConstants.MODULE_USER);
        if (platformUser == null) {
            if (callback != null) {
                callback.onError(-102, "Bind account not supported for " + platform + " platform", null, null);
            }
            return;
        }
        // The true argument asks the platform for a check-only login; its id and token then feed
        // the bind request.
        platformUser.login(activity, true, new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String message, WALoginResult result) {
                // Only the platform user id and token from the platform login are forwarded to the
                // bind request.
                userDao().bindAccount(platform, result.getPlatformUserId(), result.getPlatformToken(), callback);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String message, WALoginResult result, Throwable throwable) {
                if (callback != null) {
                    // A platform login error is reported as a bind error with the platform set, so
                    // the receiver knows which platform failed.
                    WABindResult bindResult = new WABindResult(code, message);
                    bindResult.setPlatform(platform);
                    callback.onError(code, message, bindResult, throwable);
                }
            }
        }, extInfo);
    }

    /**
     * 当前 WA 账号绑定的渠道账号（每次向服务器查询）
     */
    @Override
    public void queryBoundAccount(boolean useCache, WACallback<WAAccountResult> callback) {
        userDao().queryBoundAccounts(callback);
    }

    /**
     * 解绑渠道账号，结果数据为 WABindResult
     */
    @Override
    public void unBindAccount(String platform, String platformUserId, WACallback<WAResult> callback) {
        userDao().unbindAccount(platform, platformUserId, callback);
    }

    /**
     * 在服务器新建 WA 账号并以其登录（保存为 WINGA 登录）
     */
    @Override
    public void createNewAccount(WACallback<WALoginResult> callback) {
        userDao().createAccount(callback);
    }

    @Override
    public void openAccountManager(Activity activity, WAAccountCallback callback) {
        new AccountManagerDialog(activity, callback).show();
    }

    @Override
    public void clearLoginCache() {
        // Without initialize there is no context to open the store, so the call is skipped
        // silently.
        if (appContext != null) {
            new UserSessionStore(appContext).clearLoginCache();
        }
    }

    @Override
    public void logout() {
        // Runs even when appContext is null; while the user id stays empty, PayManager's
        // loadPaySettings returns false.
        WASdkProperties.getInstance().setUserId("");
        if (appContext != null) {
            // The last username is kept; only platform, ids and token are removed.
            new UserSessionStore(appContext).clearSession();
        }
    }

    private static UserDao userDao() {
        // A new UserDao on every call, so no state carries over between calls.
        UserDao userDao = new UserDao();
        userDao.setContext(appContext);
        return userDao;
    }
}
