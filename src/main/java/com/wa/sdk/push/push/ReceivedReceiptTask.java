/*
 * Posts a delivery receipt for one message through UploadTokenTask.post. It then passes the
 * success flag, message id and attempt count to PushManager.onSendReceivedReceiptResult, which
 * decides whether to cache or retry.
 */
package com.wa.sdk.push.push;

import java.util.LinkedHashMap;

/**
 * 发送消息送达回执，结果交给 PushManager.onSendReceivedReceiptResult（失败时缓存并重试）
 */
final class ReceivedReceiptTask implements Runnable {

    private final PushManager manager;
    private final String messageId;
    private final int times;

    ReceivedReceiptTask(PushManager manager, String messageId, int times) {
        this.manager = manager;
        this.messageId = messageId;
        this.times = times;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("messageId", messageId);
        // post waits for the HTTP reply on the current thread, which is why both retry runnables
        // queue this task on WAExecutor instead of running it directly.
        manager.onSendReceivedReceiptResult(UploadTokenTask.post("/v1/push/received_receipt.do", params), messageId, times);
    }
}
