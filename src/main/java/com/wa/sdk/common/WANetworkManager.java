/*
 * Singleton that reports whether the device has a connected active network, using a context set
 * once at startup.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询，由 WACoreProxy.initialize 或 WASdkProperties.initializeOnce 设置上下文
 */
public final class WANetworkManager {

    private static final WANetworkManager INSTANCE = new WANetworkManager();

    private Context context;

    private WANetworkManager() {
    }

    public static WANetworkManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Keeps the application context, so no activity is held; the argument must not be null.
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkConnected() {
        // Before initialize the answer is false, not an error.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
