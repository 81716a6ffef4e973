// Stand-in for the AppsFlyer attribution SDK: it keeps the dev key and start state and logs when
// its debug log is on; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is ignored in this stub, so it gets no conversion data callback, unlike the
     * real SDK.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            throw new IllegalStateException("AppsFlyer: init with a dev key before start");
        }
        started = true;
        if (debugLog) {
            Log.d("AppsFlyer", "started for " + context.getPackageName());
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }
}
