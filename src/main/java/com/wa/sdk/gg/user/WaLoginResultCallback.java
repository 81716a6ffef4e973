/*
 * Passes the WA SDK login outcome to the login manager's stored callback. On success it fills the
 * Google login result with the WA account fields. Cancel and error are forwarded unchanged.
 */
package com.wa.sdk.gg.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

/**
 * Hands the WA SDK login's answer to the Google login callback. On success the Google result gets
 * the WA user id and token, so the game sees platform GOOGLE with both accounts.
 */
class WaLoginResultCallback implements WACallback<WALoginResult> {

    final GoogleTokenTask tokenTask;
    final WALoginResult googleResult;

    WaLoginResultCallback(GoogleTokenTask tokenTask, WALoginResult googleResult) {
        this.tokenTask = tokenTask;
        this.googleResult = googleResult;
    }

    @Override
    public void onSuccess(int code, String message, WALoginResult result) {
        // The WA code and message replace the Google ones even when result is null, so the game
        // always sees the WA server's code.
        googleResult.setCode(code);
        googleResult.setMessage(message);
        // Only the WA user id, token, mobile binding and first-login flag are copied. Every other
        // field already set on googleResult stays as it was.
        if (result != null) {
            googleResult.setUserId(result.getUserId());
            googleResult.setToken(result.getToken());
            googleResult.setBindMobile(result.isBindMobile());
            googleResult.setFirstLogin(result.isFirstLogin());
        }
        // The manager's callback is read at the moment of the call, so a callback replaced during
        // the WA login gets the answer.
        if (tokenTask.loginManager.loginCallback != null) {
            tokenTask.loginManager.loginCallback.onSuccess(code, message, googleResult);
        }
    }

    @Override
    public void onCancel() {
        if (tokenTask.loginManager.loginCallback != null) {
            tokenTask.loginManager.loginCallback.onCancel();
        }
    }

    /**
     * On error the WA result goes through as it is, not googleResult, so no Google account data
     * reaches the game.
     */
    @Override
    public void onError(int code, String message, WALoginResult result, Throwable throwable) {
        if (tokenTask.loginManager.loginCallback != null) {
            tokenTask.loginManager.loginCallback.onError(code, message, result, throwable);
        }
    }
}
