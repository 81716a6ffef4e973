/*
 * Receives Firebase token refreshes, makes sure the SDK properties are initialised from the
 * application context, then passes the new token to PushManager.onDeviceTokenRefresh.
 */
package com.wa.sdk.push.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.wa.sdk.core.WASdkProperties;

/**
 * Firebase token 更新服务：新 token 交给 PushManager 保存并上传
 */
public class WAFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Initialisation comes first so that PushManager can rely on the SDK properties even when
        // the system starts this service on its own.
        WASdkProperties.getInstance().initializeOnce(getApplicationContext());
        PushManager.getInstance().onDeviceTokenRefresh(getApplicationContext(), FirebaseInstanceId.getInstance().getToken());
    }
}
