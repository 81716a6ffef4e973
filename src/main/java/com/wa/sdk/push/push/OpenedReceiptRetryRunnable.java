/*
 * Tries again to send an opened-notification receipt, as the next attempt. It calls
 * PushManager.submitOpenedReceipt with the attempt number raised by one.
 */
package com.wa.sdk.push.push;

import android.content.Context;

/**
 * 打开回执失败后的重试：作为下一次尝试重新提交
 */
final class OpenedReceiptRetryRunnable implements Runnable {

    private final PushManager manager;
    private final String messageId;
    private final Context context;
    private final String actionType;
    private final int times;

    OpenedReceiptRetryRunnable(PushManager manager, String messageId, Context context, String actionType, int times) {
        this.manager = manager;
        this.messageId = messageId;
        this.context = context;
        this.actionType = actionType;
        this.times = times;
    }

    @Override
    public void run() {
        // For example, a runnable built after attempt 1 failed submits attempt 2.
        manager.submitOpenedReceipt(context, messageId, actionType, times + 1);
    }
}
