/*
 * Exposes Google sign-in as the WAIUser component by forwarding each call to the
 * GoogleLoginManager singleton, so all instances share one login state.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAIUser;

/**
 * Google Play implementation of interface {@link WAIUser}
 */
public final class WAGGUser extends WAIUser {

    @Override
    public void initialize(Context applicationContext) {
        GoogleLoginManager.getInstance().initialize(applicationContext);
    }

    @Override
    public void login(Activity activity, boolean checkOnly, WACallback callback, String supportPlatforms) {
        // supportPlatforms is not used; the Google flow takes only the activity, the flag and the
        // callback.
        GoogleLoginManager.getInstance().login(activity, checkOnly, callback);
    }

    @Override
    public void logout() {
        GoogleLoginManager.getInstance().logout();
    }

    @Override
    public void getAccountInfo(Activity activity, WACallback callback) {
        // The activity argument is not passed on; the answer comes from googleUser in the manager.
        GoogleLoginManager.getInstance().getAccountInfo(callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false without handling any request code; GoogleLoginManager registers its own
        // request-code callbacks with WACallbackManager.
        return false;
    }
}
