/*
 * Sends one opened-notification receipt for a message id and action type to the push endpoint. It
 * passes the success flag and the same attempt number to PushManager, which decides about caching
 * and retrying.
 */
package com.wa.sdk.push.push;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 发送通知打开回执，结果交给 PushManager.onSendOpenedReceiptResult（失败时缓存并重试）
 */
final class OpenedReceiptTask implements Runnable {

    private final PushManager manager;
    private final Context context;
    private final String messageId;
    private final String actionType;
    private final int times;

    OpenedReceiptTask(PushManager manager, Context context, String messageId, String actionType, int times) {
        this.manager = manager;
        this.context = context;
        this.messageId = messageId;
        this.actionType = actionType;
        this.times = times;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("messageId", messageId);
        // A null action type is sent as an empty string, while a null message id is passed as it
        // is.
        params.put("actionType", actionType == null ? "" : actionType);
        // The post blocks until it returns a success flag, so this runnable belongs on a
        // background thread.
        boolean success = UploadTokenTask.post("/v1/push/opened_receipt.do", params);
        // The attempt number is passed back unchanged; the retry runnable is what raises it.
        manager.onSendOpenedReceiptResult(context, success, messageId, actionType, times);
    }
}
