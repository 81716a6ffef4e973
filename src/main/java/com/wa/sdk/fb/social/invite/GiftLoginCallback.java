/*
 * Login callback for the invite flow of FbInviteManager: on success it starts
 * owner.startInviteFlow with the activity in the owner's weak reference, and otherwise it reports
 * to the owner's stored callback.
 */
package com.wa.sdk.fb.social.invite;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

class GiftLoginCallback implements WACallback<WAResult> {

    final FbInviteManager owner;

    GiftLoginCallback(FbInviteManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code, String msg, WAResult loginResult) {
        onLoginSuccess(code, msg, loginResult);
    }

    @Override
    public void onCancel() {
        // Each outcome clears the owner's pending state first, before anything is reported or the
        // invite flow starts.
        owner.clearPending();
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
        if (this.owner.activityRef != null && this.owner.activityRef.get() != null) {
            this.owner.startInviteFlow(this.owner.activityRef.get());
        } else {
            if (this.owner.callback != null) {
                // The activity was collected or never set, so the flow cannot start, and the
                // caller receives -203.
                this.owner.callback.onError(-203, "Login failed", null, null);
            }
        }
    }

    public void onLoginError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        this.owner.clearPending();
        if (this.owner.callback != null) {
            this.owner.callback.onError(errCode, msg, null, null);
        }
    }
}
