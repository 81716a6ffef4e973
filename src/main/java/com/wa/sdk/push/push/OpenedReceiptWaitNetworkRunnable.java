/*
 * Holds one opened-receipt submission so it can run later, then hands it back to
 * PushManager.submitOpenedReceipt with the same context, message id, action type and attempt
 * count.
 */
package com.wa.sdk.push.push;

import android.content.Context;

/**
 * 无网络时等待后重新提交打开回执，尝试次数不变
 */
final class OpenedReceiptWaitNetworkRunnable implements Runnable {

    private final PushManager manager;
    private final String messageId;
    private final Context context;
    private final String actionType;
    /**
     * The attempt count is passed through unchanged, so waiting for the network does not use up a
     * retry.
     */
    private final int times;

    OpenedReceiptWaitNetworkRunnable(PushManager manager, String messageId, Context context, String actionType, int times) {
        this.manager = manager;
        this.messageId = messageId;
        this.context = context;
        this.actionType = actionType;
        this.times = times;
    }

    @Override
    public void run() {
        manager.submitOpenedReceipt(context, messageId, actionType, times);
    }
}
