package com.wa.sdk.push.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase token 更新服务：新 token 交给 PushManager 保存并上传
 */
public class WAFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        PushManager.getInstance().onDeviceTokenRefresh(getApplicationContext(), FirebaseInstanceId.getInstance().getToken());
    }
}
