/*
 * Login callback for FbInviteManager's install-reward path: success clears the owner's pending
 * state and starts the invite flow on the activity given to the constructor. Codes -211, -207 and
 * -204 retry with the owner's permissions on the activity in the owner's weak reference, and
 * report -203 if that activity is gone. Other errors and cancel clear pending state and report to
 * the owner's callback.
 */
package com.wa.sdk.fb.social.invite;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.fb.user.FbUserManager;

class InstallRewardLoginCallback implements WACallback<WAResult> {

    final FbInviteManager owner;

    /**
     * A strong reference used on success; the retry path reads the owner's weak reference instead.
     */
    final Activity activity;

    InstallRewardLoginCallback(FbInviteManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, WAResult loginResult) {
        onLoginSuccess(code, msg, loginResult);
    }

    @Override
    public void onCancel() {
        this.owner.clearPending();
        if (this.owner.callback != null) {
            this.owner.callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        onLoginError(errCode, msg, loginResult, tr);
    }

    public void onLoginSuccess(int code, String msg, WAResult loginResult) {
        this.owner.clearPending();
        this.owner.startInviteFlow(activity);
    }

    /**
     * Pending state is cleared here only in the default branch. On the retry codes the retry's
     * result reaches the owner through the request its failed login check registered.
     */
    public void onLoginError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        switch (errCode) {
            // For these codes, log in again with the required permissions
            case -211:
            case -207:
            case -204:
                if (this.owner.activityRef != null && this.owner.activityRef.get() != null) {
                    FbUserManager.getInstance().loginWithPermissions(this.owner.activityRef.get(), true, this.owner.permissions, null);
                } else if (this.owner.callback != null) {
                    // With no live activity the retry cannot run, so the caller receives -203 here
                    // instead of a login result.
                    this.owner.callback.onError(-203, "Login platform failed", null, null);
                }
                break;
            default:
                this.owner.clearPending();
                if (this.owner.callback != null) {
                    this.owner.callback.onError(errCode, msg, null, null);
                }
                break;
        }
    }
}
