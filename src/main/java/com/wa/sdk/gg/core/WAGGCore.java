/*
 * Supplies Google Play services data to the core module: initialize only logs whether Play
 * services is available for the given Activity, and getGGAdvertisingId reads the device's
 * advertising id.
 */
package com.wa.sdk.gg.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.gg.GgLogTags;

/**
 * Google Play implementation of interface {@link WAICore}
 */
public final class WAGGCore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        // The availability code is only logged; initialize never stops or reports on it.
        LogUtil.d(GgLogTags.TAG, "WAGGCore--Google Play services status: "
                + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity));
    }

    /**
     * The device's Google advertising id, or "" when Play services cannot give it.
     */
    @Override
    public String getGGAdvertisingId(Context context) {
        try {
            // getAdvertisingIdInfo blocks on a call into Play services, so this belongs on a
            // background thread; any exception, including a missing Play services, ends in the
            // empty string below.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogUtil.e(GgLogTags.TAG, "WAGGCore--Get advertising id failed: " + LogUtil.getStackTrace(e));
            return "";
        }
    }
}
