package com.wa.sdk.wa.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.wa.sdk.WAConstants;
import com.wa.sdk.WASdkInterfaceVersion;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * WINGA 渠道通用组件：日志开关、运行时权限申请、应用更新地址
 */
public class WAWACommon extends WAICommon {

    private static final int PERMISSION_REQUEST_CODE = WACallbackManagerImpl.RequestCodeOffset.Permission.toRequestCode();

    private static WAPermissionCallback permissionCallback;

    @Override
    public void enableLogcat(Activity activity) {
        LogUtil.setEnabled(true);
    }

    @Override
    public void disableLogcat(Activity activity) {
        LogUtil.setEnabled(false);
    }

    @Override
    public void log(String module, String message) {
        LogUtil.i(WAConstants.TAG + "_" + module, message);
    }

    @Override
    public void logEvent(String platform, String eventName, long sendTime, String content) {
        LogUtil.i(WAConstants.TAG, "Event " + platform + "/" + eventName + " at " + sendTime + ": " + content);
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onRequestPermissionResult(new String[]{permission}, new boolean[]{true});
            }
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return false;
        }
        WAPermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            if (grantResults == null || grantResults.length == 0) {
                // 申请被中断，系统没有给出结果
                callback.onCancel();
            } else {
                boolean[] granted = new boolean[grantResults.length];
                for (int i = 0; i < grantResults.length; i++) {
                    granted[i] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                callback.onRequestPermissionResult(permissions, granted);
            }
        }
        return true;
    }

    @Override
    public void getAppUpdateLink(final WACallback<String> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                WASdkProperties properties = WASdkProperties.getInstance();
                int code;
                String message;
                String link = null;
                try {
                    HttpResult<String> result = HttpRequest.httpPostRequest(WAConstants.TAG,
                            properties.getSdkRequestBaseUrl() + "/v1/app_update_link.do",
                            properties.buildSignedParams(WASdkInterfaceVersion.BUILD, new LinkedHashMap<String, Object>()));
                    JSONObject json = new JSONObject(result.getResponseData());
                    code = json.optInt("code");
                    message = json.optString("msg");
                    link = json.optString("updateLink", null);
                } catch (Exception e) {
                    code = 400;
                    message = "Get app update link failed: " + e;
                    LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
                }
                final int resultCode = code;
                final String resultMessage = message;
                final String updateLink = link;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (resultCode == 200) {
                            callback.onSuccess(resultCode, resultMessage, updateLink);
                        } else {
                            callback.onError(resultCode, resultMessage, null, null);
                        }
                    }
                });
            }
        });
    }
}
