/*
 * Logs in to Facebook through one LoginManager callback, registered when the singleton is created.
 * Unless only a check was requested, it then logs in to the WA account with the Facebook token.
 * Two listeners can await a login: loginCallback, set by loginWithPermissions, and waitingRequest,
 * a social request parked by waitForLogin. Every outcome first hands the waiting request its
 * result and clears it, then notifies loginCallback. Without initialize, a full login fails with
 * 400.
 */
package com.wa.sdk.fb.user;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.fb.FbConfig;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;

import java.util.Collection;

/**
 * Facebook 登录：登录 Facebook 后，再以 Facebook 账号登录 WA 账号（WINGA 用户组件的 loginWA）
 */
public class FbUserManager {

    private static FbUserManager instance = null;

    public static FbUserManager getInstance() {
        synchronized (FbUserManager.class) {
            if (instance == null) {
                instance = new FbUserManager();
            }
            return instance;
        }
    }

    /**
     * Facebook delivers login results through this manager; the LoginManager callback is
     * registered on it once, in the constructor.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private WASharedPrefHelper prefHelper;

    private WAIUser userComponent;

    /**
     * Set for each login attempt and read when the result arrives; true stops after the Facebook
     * step.
     */
    private boolean checkOnly = false;

    /**
     * Not cleared after a result, so it stays until the next loginWithPermissions replaces it.
     */
    private WACallback<WALoginResult> loginCallback;

    /** 等待补权限登录结果的社交请求 */
    private WACallback<WALoginResult> waitingRequest;

    private FbUserManager() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookLogin(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Both listeners are read, and the waiting request cleared, before either is
                // notified, so a callback that starts a new login cannot receive this outcome.
                WACallback<WALoginResult> callback = loginCallback;
                WACallback<WALoginResult> request = takeWaitingRequest();
                if (request != null) {
                    request.onCancel();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(FbConfig.TAG, "WAFBLogin--login error: " + error.getMessage());
                WACallback<WALoginResult> callback = loginCallback;
                WACallback<WALoginResult> request = takeWaitingRequest();
                if (request != null) {
                    request.onError(400, error.getMessage(), null, error);
                }
                if (callback != null) {
                    callback.onError(400, error.getMessage(), null, error);
                }
            }
        });
    }

    public void initialize(Context applicationContext) {
        // The preferences hold the previous login's platform, platform user id, WA user id and WA
        // token, which onFacebookLogin reads.
        prefHelper = WASharedPrefHelper.newInstance(applicationContext, "wa_sdk_login_config");
        // If this is null, later full logins fail with 400 instead of calling loginWA.
        userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);
    }

    /**
     * 以这些权限登录 Facebook
     *
     * @param checkOnly true 时只登录 Facebook，不登录 WA 账号
     * @param callback  登录结果；null 时（社交请求补权限的登录）结果只交给等待的请求
     */
    public void loginWithPermissions(Activity activity, boolean checkOnly, Collection<String> permissions, WACallback<WALoginResult> callback) {
        this.checkOnly = checkOnly;
        this.loginCallback = callback;
        // A login with its own callback drops any parked social request; a login without a
        // callback keeps it, so the request gets this result.
        if (callback != null) {
            waitingRequest = null;
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * 社交请求缺少登录或权限时登记，下一次不带回调的登录结果交给它
     */
    public void waitForLogin(WACallback<WALoginResult> request) {
        // Replaces any request already waiting; only the latest one is notified.
        waitingRequest = request;
    }

    private WACallback<WALoginResult> takeWaitingRequest() {
        WACallback<WALoginResult> request = waitingRequest;
        waitingRequest = null;
        return request;
    }

    private void onFacebookLogin(AccessToken token) {
        WACallback<WALoginResult> callback = loginCallback;
        // The user id and WA token are null here, since only the Facebook id and token are known
        // at this point.
        WALoginResult result = new WALoginResult(null, null, token.getUserId(), token.getToken(), WAConstants.CHANNEL_FACEBOOK);
        result.setCode(200);
        result.setMessage("Login facebook account success");
        // The waiting request is served first, for both check-only and full logins.
        WACallback<WALoginResult> request = takeWaitingRequest();
        if (request != null) {
            request.onSuccess(200, result.getMessage(), result);
        }
        // Without a callback, nothing more runs, so no WA login happens.
        if (callback == null) {
            return;
        }
        if (checkOnly) {
            callback.onSuccess(200, result.getMessage(), result);
            return;
        }
        if (userComponent == null) {
            callback.onError(400, "Dependence of WA Sdk, you need integrate WA Sdk first", null, null);
            return;
        }
        // 上次以同一 Facebook 账号登录时，沿用缓存的 WA 账号和 token
        String userId = "";
        String waToken = "";
        // For example, if the stored platform is not Facebook or the stored user id differs from
        // this token's, neither cached value is read.
        if (WAConstants.CHANNEL_FACEBOOK.equals(prefHelper.getString("wa_sdk_login_platform", ""))
                && token.getUserId().equals(prefHelper.getString("wa_sdk_login_platform_user_id", ""))) {
            userId = prefHelper.getString("wa_sdk_login_wa_sdk_user_id", "");
            waToken = prefHelper.getString("wa_sdk_login_wa_token", "");
        }
        // callback receives the WA login result rather than the Facebook one, so success here
        // means both logins passed.
        userComponent.loginWA(userId, waToken, WAConstants.CHANNEL_FACEBOOK, token.getUserId(), token.getToken(), callback, null);
    }

    public void logout() {
        // Ends only the Facebook session; the cached login preferences are not changed here.
        LoginManager.getInstance().logOut();
    }
}
