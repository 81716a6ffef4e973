/*
 * Finishes a game request after login: on success it opens the owner's dialog on the activity
 * still held by the owner's weak reference, or reports -203 if that activity is gone, while cancel
 * and errors go to the owner's stored callback.
 */
package com.wa.sdk.fb.social.gamerequest;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

class LoginCallbackForRequest implements WACallback<WAResult> {

    final GameRequestManager owner;

    LoginCallbackForRequest(GameRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code, String msg, WAResult loginResult) {
        onLoginSuccess(code, msg, loginResult);
    }

    @Override
    public void onCancel() {
        if (this.owner.callback != null) {
            this.owner.callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        onLoginError(errCode, msg, loginResult, tr);
    }

    public void onLoginSuccess(int code, String msg, WAResult loginResult) {
        if (this.owner.activityRef != null && this.owner.activityRef.get() != null) {
            this.owner.showRequestDialog(this.owner.activityRef.get());
        } else {
            if (this.owner.callback != null) {
                this.owner.callback.onError(-203, "Login failed", null, null);
            }
        }
    }

    public void onLoginError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        if (this.owner.callback != null) {
            // Only the code and message are passed on; the login result and the throwable are
            // dropped.
            this.owner.callback.onError(errCode, msg, null, null);
        }
    }
}
