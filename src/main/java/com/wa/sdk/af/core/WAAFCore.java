/*
 * Sets up the AF tracking module: initialize rewrites the AF version and tag, then initializes the
 * shared AfTracker and copies the SDK-wide debug flag onto it.
 */
package com.wa.sdk.af.core;

import android.app.Activity;

import com.wa.sdk.af.AfConfig;
import com.wa.sdk.af.AfVersion;
import com.wa.sdk.af.track.AfTracker;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.core.WASdkProperties;

public class WAAFCore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        // 追加版本号
        AfVersion.version = "3.6.2_AF3.6.2";
        // Must follow the version assignment so the tag reads WA_SDK_3.6.2_AF3.6.2.
        AfConfig.tag = "WA_SDK_" + AfVersion.version;

        AfTracker.getInstance().init(activity);
        AfTracker.getInstance().setDebugMode(WASdkProperties.getInstance().isDebugMode());
    }

    @Override
    public void setDebugMode(boolean debug) {
        AfTracker.getInstance().setDebugMode(debug);
    }
}
