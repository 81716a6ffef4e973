/*
 * Handles the activity result for errorRequestCode. That code is used by connection-failure
 * resolutions other than SIGN_IN_REQUIRED or INVALID_ACCOUNT, and by error dialogs. It clears the
 * resolution flag and retries sign-in on success; otherwise it resets the client and reports
 * cancel or error.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManagerImpl;

class GoogleAccountPickCallback implements WACallbackManagerImpl.Callback{
    
    final GoogleLoginManager loginManager;

    GoogleAccountPickCallback(GoogleLoginManager loginManager){
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // Cleared first, so a later connection failure may open a new resolution.
        loginManager.resolutionInProgress = false;
        switch (resultCode) {
            case (Activity.RESULT_OK):
                // signIn(null) either connects the client or, if it is already connected, launches
                // the sign-in intent.
                loginManager.signIn(null);
                break;
            case (Activity.RESULT_CANCELED):
                loginManager.resetGoogleClient();
                if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onCancel();
                }
                break;
            default:
                loginManager.resetGoogleClient();
                if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onError(400, "GoogleLogin failed with unknown error", null, null);
                }
                break;
        }
        return true;
    }
}
