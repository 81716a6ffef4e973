/*
 * Stages an invite dialog's outcome on the FbInviteManager. Success stores the request id and
 * recipients and posts their delivery to the main thread. Cancel and error clear that staged state
 * and notify the caller directly.
 */
package com.wa.sdk.fb.social.invite;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

/**
 * 邀请对话框的结果：记下请求 id 和收件人，再由 InviteRewardRunnable 在主线程交给回调
 */
class InviteRewardHolder implements FacebookCallback<GameRequestDialog.Result> {

    final FbInviteManager manager;

    InviteRewardHolder(FbInviteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        manager.pendingRequestId = result.getRequestId();
        manager.pendingInvitees = result.getRequestRecipients();
        // Posting to the main looper defers delivery until this callback returns and keeps it on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(new InviteRewardRunnable(this));
    }

    @Override
    public void onCancel() {
        manager.clearPending();
        if (manager.callback != null) {
            manager.callback.onCancel();
        }
    }

    @Override
    public void onError(FacebookException error) {
        manager.clearPending();
        if (manager.callback != null) {
            // Errors always report 400 with the Facebook message prefixed, matching
            // GameRequestCallback.
            manager.callback.onError(400, "Send game request failed: " + error.getMessage(), null, error);
        }
    }
}
