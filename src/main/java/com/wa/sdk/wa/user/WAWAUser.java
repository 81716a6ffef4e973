package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

/**
 * WINGA 渠道用户组件：登录界面、渠道账号登录 WA 账号、登录缓存和登出
 */
public class WAWAUser extends WAIUser {

    /** 组件每次调用都是新实例，应用上下文在初始化时保存 */
    private static Context appContext;

    @Override
    public void initialize(Context applicationContext) {
        appContext = applicationContext.getApplicationContext();
    }

    /**
     * 拉起登录界面，extInfo 为预填的账号名
     */
    @Override
    public void login(Activity activity, boolean checkOnly, WACallback<WALoginResult> callback, String extInfo) {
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
        UserDao userDao = new UserDao();
        userDao.setContext(appContext);
        userDao.loginWA(userId, token, platform, platformUserId, platformToken, callback, extInfo);
    }

    @Override
    public void clearLoginCache() {
        if (appContext != null) {
            new UserSessionStore(appContext).clearLoginCache();
        }
    }

    @Override
    public void logout() {
        WASdkProperties.getInstance().setUserId("");
        if (appContext != null) {
            new UserSessionStore(appContext).clearSession();
        }
    }

    /**
     * 当前登录的 WA 账号：id、登录渠道和用户名
     */
    @Override
    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        UserSessionStore store = new UserSessionStore(activity);
        if (callback == null) {
            return;
        }
        if (StringUtil.isEmpty(store.getLastUserId())) {
            callback.onError(400, "Not login by WA account", null, null);
        } else {
            WAUser user = new WAUser();
            user.setId(store.getLastUserId());
            user.setPlatform(store.getLastLoginPlatform());
            user.setName(store.getLastUsername());
            callback.onSuccess(200, "Get WA account info success", user);
        }
    }
}
