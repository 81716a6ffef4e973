/*
 * Receives Firebase messages, makes sure the SDK properties are initialised from the application
 * context, then hands each message to PushManager.onMessageReceived.
 */
package com.wa.sdk.push.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.core.WASdkProperties;

/**
 * Firebase 消息服务：收到的消息交给 PushManager 显示通知并发送送达回执
 */
public class WAFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Initialisation comes before PushManager is used, so that the properties are ready even
        // when the system starts this service by itself.
        WASdkProperties.getInstance().initializeOnce(getApplicationContext());
        PushManager.getInstance().onMessageReceived(getApplicationContext(), remoteMessage);
    }
}
