/*
 * Adapts the WAIUser interface to Facebook by forwarding each call to the FbUserManager singleton,
 * which holds the login state; this class keeps no state of its own.
 */
package com.wa.sdk.fb.user;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.fb.FbConfig;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;

/**
 * Facebook implementation of interface {@link WAIUser}; the login state lives in FbUserManager
 */
public final class WAFBUser extends WAIUser {

    @Override
    public void initialize(Context applicationContext) {
        FbUserManager.getInstance().initialize(applicationContext);
    }

    @Override
    public void login(Activity activity, boolean checkOnly, WACallback<WALoginResult> callback, String extInfo) {
        // The checkOnly flag and the callback pass through unchanged, and the permission list
        // always comes from FbConfig, never from the caller.
        FbUserManager.getInstance().loginWithPermissions(activity, checkOnly, FbConfig.PERMISSIONS, callback);
    }

    @Override
    public void logout() {
        FbUserManager.getInstance().logout();
    }
}
