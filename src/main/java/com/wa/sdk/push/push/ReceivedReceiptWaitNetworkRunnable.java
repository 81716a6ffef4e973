/*
 * Queues a delivery receipt on WAExecutor again after a wait for the network, reusing the same
 * attempt count.
 */
package com.wa.sdk.push.push;

import com.wa.sdk.common.WAExecutor;

/**
 * 无网络时等待后重新发送送达回执，尝试次数不变
 */
final class ReceivedReceiptWaitNetworkRunnable implements Runnable {

    private final PushManager manager;
    private final String messageId;
    private final int times;

    ReceivedReceiptWaitNetworkRunnable(PushManager manager, String messageId, int times) {
        this.manager = manager;
        this.messageId = messageId;
        this.times = times;
    }

    @Override
    public void run() {
        // Unlike ReceivedReceiptRetryRunnable, times is not increased here, so a network outage
        // does not count against the retries.
        WAExecutor.getInstance().addExecTask(new ReceivedReceiptTask(manager, messageId, times));
    }
}
