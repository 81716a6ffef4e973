/*
 * Gate for Facebook features. login inspects the current access token and classifies it as
 * missing, expired or lacking a permission. Otherwise it hands the token's user id and token to
 * the callback as a WALoginResult. On every failure, onLoginRequired runs before the callback's
 * onError, which gives subclasses a hook ahead of the caller's reaction.
 */
package com.wa.sdk.fb;

import com.facebook.AccessToken;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;

import java.util.Collection;

/**
 * Facebook 接口的登录检查：当前 Facebook 登录有效且有所需权限时成功，否则报告错误码，
 * 登录回调据此以权限重新登录：-204 未登录，-207 登录已过期，-211 缺少权限
 */
public abstract class FbBaseManager {

    /**
     * @param permissions 所需权限，null 时为 {@link FbConfig#PERMISSIONS}
     * @param callback    成功时得到当前 Facebook 用户的 WALoginResult
     */
    protected void login(Collection<String> permissions, WACallback<WAResult> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        int code = 200;
        String message = "Facebook logged in";
        if (token == null) {
            code = -204;
            message = "Not logged in with facebook";
        } else if (token.isExpired()) {
            code = -207;
            message = "Facebook access token expired";
        } else {
            // The check stops at the first missing permission, so the message names only that one;
            // an empty collection skips the check.
            for (String permission : permissions == null ? FbConfig.PERMISSIONS : permissions) {
                if (!token.getPermissions().contains(permission)) {
                    code = -211;
                    message = "Facebook permission not granted: " + permission;
                    break;
                }
            }
        }
        if (code != 200) {
            LogUtil.w(FbConfig.TAG, message);
            onLoginRequired();
            // A null callback is allowed: a failure is then only logged, and a success is silent.
            if (callback != null) {
                callback.onError(code, message, null, null);
            }
            return;
        }
        if (callback != null) {
            // The result's code and message mirror the values passed to onSuccess.
            WALoginResult result = new WALoginResult(null, null, token.getUserId(), token.getToken(), WAConstants.CHANNEL_FACEBOOK);
            result.setCode(code);
            result.setMessage(message);
            callback.onSuccess(code, message, result);
        }
    }

    /**
     * 登录检查失败、回调得到错误码之前调用：子类可等待回调发起的重新登录
     */
    protected void onLoginRequired() {
    }
}
