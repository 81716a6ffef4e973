/*
 * Default implementation for every CMN entry point. Each method reports the call as unsupported
 * through WAComponent.notSupported, which logs the plaf, module and API name and, when a callback
 * is given, calls its onError with code 400. Channel subclasses override only what they support.
 */
package com.wa.sdk.common;

import android.app.Activity;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;

/**
 * CMN 模块组件：渠道未实现的接口通过回调（或日志）报告不支持
 */
public abstract class WAICommon extends WAComponent {

    public void enableLogcat(Activity activity) {
        notSupported("enableLogcat", null);
    }

    public void disableLogcat(Activity activity) {
        notSupported("disableLogcat", null);
    }

    public void log(String module, String message) {
        notSupported("log", null);
    }

    public void logEvent(String platform, String eventName, long sendTime, String content) {
        notSupported("logEvent", null);
    }

    /**
     * The permission callback is not passed on, so by default it is never invoked; only the log
     * records the refusal.
     */
    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        notSupported("checkSelfPermission", null);
    }

    /**
     * Returns false without logging, meaning the result was not handled here.
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void getAppUpdateLink(WACallback<String> callback) {
        notSupported("getAppUpdateLink", callback);
    }

    public void floatView(Activity activity, boolean isShow) {
        notSupported("floatView", null);
    }

    public void getAnnouncementInfo(Activity activity) {
        notSupported("getAnnouncementInfo", null);
    }

    /**
     * The callback first receives the 400 error, and the caller then still receives null.
     */
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback) {
        notSupported("getActivityAdPage", callback);
        return null;
    }

    public WAActivityAnalytics getActivityAnalytics(Activity activity) {
        notSupported("getActivityAnalytics", null);
        return null;
    }

    public void createInviteRecord(String platform, String inviterId, String invitees, WACallback<WAResult> callback) {
        notSupported("createInviteRecord", callback);
    }

    public void inviteInstallReward(String platform, String platformUserId, String token, String inviters, WACallback<WAResult> callback) {
        notSupported("inviteInstallReward", callback);
    }

    public void inviteEventReward(String platform, String eventName, WACallback<WAResult> callback) {
        notSupported("inviteEventReward", callback);
    }

    /**
     * Returns an empty string rather than null, after logging.
     */
    public String getInviteRewardStatusSPKey(String platform, String platformUserId) {
        notSupported("getInviteRewardStatusSPKey", null);
        return "";
    }
}
