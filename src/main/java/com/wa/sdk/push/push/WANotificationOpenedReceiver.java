/*
 * Handles a tap on a push notification. When the intent carries a message id, it submits an opened
 * receipt starting at attempt 0. It then sends all of the intent's extras on again under
 * WAConstants.ACTION_NOTIFICATION_OPENED.
 */
package com.wa.sdk.push.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;

/**
 * 推送通知被点开（com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED）：提交打开回执，
 * 再以 WAConstants.ACTION_NOTIFICATION_OPENED 带着消息内容通知应用
 */
public class WANotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgId = intent.getStringExtra("msgId");
        WASdkProperties.getInstance().initializeOnce(context);
        // Without a msgId no receipt is sent, but the app is still told about the tap.
        if (!StringUtil.isEmpty(msgId)) {
            PushManager.getInstance().submitOpenedReceipt(context.getApplicationContext(), msgId,
                    intent.getStringExtra("actionType"), 0);
        }
        Intent opened = new Intent(WAConstants.ACTION_NOTIFICATION_OPENED);
        opened.putExtras(intent);
        // setPackage limits the broadcast to receivers in this application's own package.
        opened.setPackage(context.getPackageName());
        context.sendBroadcast(opened);
    }
}
