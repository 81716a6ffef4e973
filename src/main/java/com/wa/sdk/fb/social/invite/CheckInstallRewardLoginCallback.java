/*
 * Carries the activity and the caller's callback across a login check, then asks the manager for
 * the install reward on success. The login result itself is discarded.
 */
package com.wa.sdk.fb.social.invite;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

/**
 * checkInstallReward 的登录回调：登录有效时申请安装奖励，取消和错误交给调用方
 */
class CheckInstallRewardLoginCallback implements WACallback<WAResult> {

    final InviteRewardManager manager;

    final Activity activity;

    /**
     * May be null; cancel and error are then dropped, while success still calls
     * requestInstallReward with null.
     */
    final WACallback callback;

    CheckInstallRewardLoginCallback(InviteRewardManager manager, Activity activity, WACallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String msg, WAResult loginResult) {
        manager.requestInstallReward(activity, callback);
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String msg, WAResult loginResult, Throwable tr) {
        if (callback != null) {
            // The error code and message pass through unchanged, with a null result because the
            // login's WAResult is not the caller's type.
            callback.onError(errCode, msg, null, tr);
        }
    }
}
