/*
 * Starts AppsFlyer attribution. init looks up the dev key string resource named in AfConfig,
 * initializes the AppsFlyer singleton with it and starts tracking on the given activity. Without
 * that resource it only logs an error, and tracking never starts.
 */
package com.wa.sdk.af.track;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.wa.sdk.af.AfConfig;
import com.wa.sdk.common.utils.LogUtil;

/**
 * AppsFlyer 归因统计：用设置中的 dev key 初始化并启动
 */
public final class AfTracker {

    private static final AfTracker INSTANCE = new AfTracker();

    private AfTracker() {
    }

    public static AfTracker getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        int resId = activity.getResources().getIdentifier(AfConfig.DEV_KEY_RES_NAME, "string", activity.getPackageName());
        if (resId == 0) {
            LogUtil.e(AfConfig.tag, "AppsFlyer dev key not set: " + AfConfig.DEV_KEY_RES_NAME);
            return;
        }
        // The null argument means no conversion data listener is registered.
        AppsFlyerLib.getInstance().init(activity.getString(resId), null, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity);
    }

    public void setDebugMode(boolean debug) {
        AppsFlyerLib.getInstance().setDebugLog(debug);
    }
}
