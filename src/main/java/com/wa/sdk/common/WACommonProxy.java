/*
 * Static facade over the common module component. The logging, permission and update-link methods
 * share one component for the WA channel in a static field: the first call creates it through the
 * factory and later calls reuse it, while a failed creation leaves the field null so the next call
 * retries. The float-view, announcement, ad-page and analytics methods take a platform, check that
 * WASdkProperties returns a common component for it, then create one from the factory on every
 * call without caching. onActivityResult skips the component and goes straight to the callback
 * manager.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

public final class WACommonProxy {

    /**
     * Lazily set component for the WA channel; only the WA-channel methods read or write it, and
     * once set it is never cleared, so later calls reach the same instance.
     */
    private static WAICommon mCommonComponent;

    /**
     * 开启控制台日志
     */
    public static void enableLogcat(Activity activity) {
        // Lazy creation: if the factory yields null the field stays null, so this call logs and
        // returns without enabling anything and the next call tries again.
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.enableLogcat(activity);
    }

    /**
     * 关闭控制台日志
     */
    public static void disableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.disableLogcat(activity);
    }

    /**
     * 输出控制台日志
     *
     * @param module
     * @param message
     */
    public static void log(String module, String message) {
        // Same lazy creation; on failure the message is dropped and only the error is logged.
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.log(module, message);
    }

    /**
     * 输出事件统计日志
     *
     * @param platform
     * @param eventName
     * @param sendTime
     * @param content
     */
    public static void logEvent(String platform, String eventName, long sendTime, String content) {

        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.logEvent(platform, eventName, sendTime, content);
    }

    /**
     * onActivityResult 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not use the common component, so it works even if that component was never created;
        // the result is whatever the callback manager reports.
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 6.0版本检测权限
     *
     * @param activity
     * @param permission
     * @param callback
     */
    public static void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {
        // If the component cannot be created the callback is never invoked, so a caller waiting on
        // it gets no answer.
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.checkSelfPermission(activity, permission, callback);

    }

    /**
     * onRequestPermissionsResult 回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return true 说明WA中标记了该回调，false 说明请在外部处理该回调
     */
    public static boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                                     String[] permissions, int[] grantResults) {
        // Returning false when no component exists tells the caller, per the return contract, to
        // handle the result itself.
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return false;
            }
        }

        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    public static void getAppUpdateLink(WACallback<String> callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
            if (mCommonComponent == null) {
                // Unlike the other WA-channel methods, a creation failure here is reported to the
                // callback with code 400 and this message, the last two arguments null; a null
                // callback is skipped.
                String errorMsg = "WINGA platform not support module CMN";
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                if (callback != null) {
                    callback.onError(400, errorMsg, null, null);
                }
                return;
            }
        }


        mCommonComponent.getAppUpdateLink(callback);
    }

    public static void floatView(@NonNull Activity activity, String platform, boolean isShow) {
        // A platform for which WASdkProperties returns no common component is rejected before the
        // factory is asked.
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, WAConstants.MODULE_COMMON);
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
        } else {
            // Created fresh on each call and not stored in mCommonComponent, so this path shares
            // no state with the WA-channel methods.
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, WAConstants.MODULE_COMMON);
            if (commonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
            } else {
                commonComponent.floatView(activity, isShow);
            }
        }
    }


    /**
     * 获取公告
     */
    public static void getAnnouncementInfo(@NonNull Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, WAConstants.MODULE_COMMON);
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
        } else {
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, WAConstants.MODULE_COMMON);
            if (commonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
            } else {
                commonComponent.getAnnouncementInfo(activity);
            }
        }
    }

    /**
     * Returns null when the platform has no common component or the factory yields none, and the
     * callback is not invoked in either case, so callers must check for null.
     */
    public static WAActivityAdPage getActivityAdPage(@NonNull Activity activity, String platform, WACallback<WAResult> callback) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, WAConstants.MODULE_COMMON);
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
        } else {
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, WAConstants.MODULE_COMMON);
            if (commonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
            } else {
                return commonComponent.getActivityAdPage(activity, callback);
            }
        }
        return null;
    }

    /**
     * Same two-step lookup as getActivityAdPage; null covers both failure cases.
     */
    public static WAActivityAnalytics getActivityAnalytics(@NonNull Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, WAConstants.MODULE_COMMON);
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
        } else {
            WAICommon commonComponent = (WAICommon) WAComponentFactory.createComponent(platform, WAConstants.MODULE_COMMON);
            if (commonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
            } else {
                return commonComponent.getActivityAnalytics(activity);
            }
        }
        return null;
    }
}
