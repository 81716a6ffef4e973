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
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * WINGA 渠道通用组件：日志开关、运行时权限申请、应用更新地址、邀请记录和邀请奖励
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

    /**
     * 记录一次邀请：邀请请求的 id 和被邀请人（逗号分隔）
     */
    @Override
    public void createInviteRecord(String platform, String inviterId, String invitees, WACallback<WAResult> callback) {
        LinkedHashMap<String, Object> params = inviteParams(platform);
        params.put("inviterId", inviterId);
        params.put("invitees", invitees);
        requestInvite("/v1/create_invite_record.do", params, null, callback);
    }

    /**
     * 被邀请人的安装奖励：成功后记下标志（getInviteRewardStatusSPKey），以后不再申请
     *
     * @param inviters 收到的邀请请求 id，逗号分隔
     */
    @Override
    public void inviteInstallReward(String platform, String platformUserId, String token, String inviters, WACallback<WAResult> callback) {
        LinkedHashMap<String, Object> params = inviteParams(platform);
        params.put("platformUserId", platformUserId);
        params.put("platformToken", token);
        params.put("inviters", inviters);
        requestInvite("/v1/invite_install_reward.do", params, getInviteRewardStatusSPKey(platform, platformUserId), callback);
    }

    @Override
    public void inviteEventReward(String platform, String eventName, WACallback<WAResult> callback) {
        LinkedHashMap<String, Object> params = inviteParams(platform);
        params.put("eventName", eventName);
        requestInvite("/v1/invite_event_reward.do", params, null, callback);
    }

    /**
     * "wa_sdk_config" 中安装奖励已申请的标志
     */
    @Override
    public String getInviteRewardStatusSPKey(String platform, String platformUserId) {
        return "wa_sdk_invite_install_reward_" + platform + "_" + platformUserId;
    }

    private static LinkedHashMap<String, Object> inviteParams(String platform) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("platform", platform);
        params.put("userId", WASdkProperties.getInstance().getUserId());
        return params;
    }

    /**
     * 在后台请求服务器，结果在主线程回调；doneKey 不为空时，成功后在 "wa_sdk_config" 中记下该标志
     */
    private void requestInvite(final String path, final LinkedHashMap<String, Object> params, final String doneKey,
                               final WACallback<WAResult> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                WASdkProperties properties = WASdkProperties.getInstance();
                int code;
                String message;
                try {
                    HttpResult<String> result = HttpRequest.httpPostRequest(WAConstants.TAG,
                            properties.getSdkRequestBaseUrl() + path,
                            properties.buildSignedParams(WASdkInterfaceVersion.BUILD, params));
                    JSONObject json = new JSONObject(result.getResponseData());
                    code = json.optInt("code");
                    message = json.optString("msg");
                } catch (Exception e) {
                    code = 400;
                    message = "Invite request failed: " + e;
                    LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
                }
                if (code == 200 && doneKey != null) {
                    WASharedPrefHelper.newInstance(properties.getContext(), "wa_sdk_config").saveBoolean(doneKey, true);
                }
                final int resultCode = code;
                final String resultMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (resultCode == 200) {
                            callback.onSuccess(resultCode, resultMessage, new WAResult(resultCode, resultMessage));
                        } else {
                            callback.onError(resultCode, resultMessage, null, null);
                        }
                    }
                });
            }
        });
    }
}
