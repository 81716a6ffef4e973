/*
 * Schedules the next try of a failed delivery receipt by queueing a new ReceivedReceiptTask on
 * WAExecutor.
 */
package com.wa.sdk.push.push;

import com.wa.sdk.common.WAExecutor;

/**
 * 送达回执失败后的重试：作为下一次尝试重新发送
 */
final class ReceivedReceiptRetryRunnable implements Runnable {

    private final PushManager manager;
    private final String messageId;
    private final int times;

    ReceivedReceiptRetryRunnable(PushManager manager, String messageId, int times) {
        this.manager = manager;
        this.messageId = messageId;
        this.times = times;
    }

    @Override
    public void run() {
        // times + 1 marks this as a new attempt; for example, a failed first send with times 0 is
        // retried with times 1.
        WAExecutor.getInstance().addExecTask(new ReceivedReceiptTask(manager, messageId, times + 1));
    }
}
