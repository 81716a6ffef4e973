package com.wa.sdk.fb.social.gamerequest;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.fb.user.FbUserManager;

/**
 * Login callback that keeps the activity passed to sendGameRequest strongly, so the dialog can
 * open even if the owner's weak reference is cleared.
 */
class LoginCallbackWithActivity implements WACallback<WAResult> {

    final GameRequestManager owner;

    final Activity activity;

    LoginCallbackWithActivity(GameRequestManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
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
        this.owner.showRequestDialog(activity);
    }

    /**
     * For -211, -207 and -204, login is retried with owner.permissions and a null callback; the
     * retry's result reaches the owner through the request its failed login check registered.
     */
    public void onLoginError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        switch (errCode) {
            // For these codes, log in again with the required permissions
            case -211:
            case -207:
            case -204:
                FbUserManager.getInstance().loginWithPermissions(activity, true, this.owner.permissions, null);
                break;
            // All other codes go to the owner's callback, with the throwable dropped.
            default:
                if (this.owner.callback != null) {
                    this.owner.callback.onError(errCode, msg, null, null);
                }
                break;
        }
    }
}
