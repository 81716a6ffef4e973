/*
 * Uploads the push token, together with the advertising id, to the SDK server. On success it marks
 * the token as uploaded in PushManager's config preferences, but only while the stored token still
 * equals the one that was sent. The static post helper signs the parameters with the push module
 * version, posts them and reports whether the JSON reply has code 200; the receipt tasks use it
 * too. PushManager.tokenUploading is cleared at the end whatever the outcome.
 */
package com.wa.sdk.push.push;

import android.content.Context;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushVersion;
import com.wa.sdk.push.SdkLogTag;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 上传 Firebase 推送 token（附广告 id）；成功且 token 未再变时记下已上传
 */
final class UploadTokenTask implements Runnable {

    private final PushManager manager;
    private final String token;

    UploadTokenTask(PushManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void run() {
        // A missing or cleared context reference leaves the advertising id null, and a null id is
        // then sent as an empty string.
        Context context = manager.contextRef == null ? null : manager.contextRef.get();
        String advertisingId = context == null ? null : manager.getAdvertisingId(context);
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pushToken", token);
        params.put("advertisingId", advertisingId == null ? "" : advertisingId);
        // Comparing with the saved token stops a newer token that arrived during the request from
        // being marked as uploaded.
        if (post("/v1/push/upload_token.do", params)
                && token.equals(manager.configPrefs.getString("wa_sdk_push_device_token", ""))) {
            manager.configPrefs.saveBoolean("wa_sdk_token_uploaded", true);
        }
        manager.tokenUploading = false;
    }

    /**
     * 向 SDK 服务器发送推送请求（回执任务共用）
     * @return 服务器是否返回 200
     */
    static boolean post(String path, LinkedHashMap<String, Object> params) {
        WASdkProperties properties = WASdkProperties.getInstance();
        try {
            HttpResult<String> result = HttpRequest.httpPostRequest(SdkLogTag.TAG,
                    properties.getSdkRequestBaseUrl() + path, properties.buildSignedParams(PushVersion.VERSION, params));
            LogUtil.d(SdkLogTag.TAG, "WAPushApi--" + path + ": " + result.getResponseData());
            // Any failure yields false, whether the network call fails, the reply is not JSON or
            // the reply lacks a code (optInt gives 0 then).
            return 200 == new JSONObject(result.getResponseData()).optInt("code");
        } catch (Exception e) {
            LogUtil.e(SdkLogTag.TAG, "WAPushApi--" + path + " failed: " + LogUtil.getStackTrace(e));
            return false;
        }
    }
}
