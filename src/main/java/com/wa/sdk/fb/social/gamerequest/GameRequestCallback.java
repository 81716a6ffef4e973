/*
 * Turns a game request dialog outcome into a call on the owner's callback, building a
 * WAGiftingResult with the request id and recipients on success.
 */
package com.wa.sdk.fb.social.gamerequest;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.wa.sdk.social.model.WAGiftingResult;

/**
 * 礼物请求对话框的结果：成功时把请求 id 和收件人交给 owner 的回调
 */
class GameRequestCallback implements FacebookCallback<GameRequestDialog.Result> {

    /**
     * callback is read from the owner on each outcome rather than captured, so a later request
     * that replaces it also receives this result.
     */
    final GameRequestManager owner;

    GameRequestCallback(GameRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        WAGiftingResult gifting = new WAGiftingResult();
        gifting.setCode(200);
        gifting.setMessage("Send game request success");
        gifting.setRequestId(result.getRequestId());
        gifting.setRecipients(result.getRequestRecipients());
        // The result is built even when callback is null; only its delivery is skipped.
        if (owner.callback != null) {
            owner.callback.onSuccess(200, gifting.getMessage(), gifting);
        }
    }

    @Override
    public void onCancel() {
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }

    @Override
    public void onError(FacebookException error) {
        // Failures always report 400, with the Facebook message prefixed.
        if (owner.callback != null) {
            owner.callback.onError(400, "Send game request failed: " + error.getMessage(), null, error);
        }
    }
}
