/*
 * Handles cancellation of the Play services error dialog. It clears the login manager's resolution
 * flag, resets its Google client, then reports onCancel to the stored login callback.
 */
package com.wa.sdk.gg.user;

import android.content.DialogInterface;

/**
 * The user backed out of the Play services error dialog: the login is cancelled.
 */
class LoginDialogCancelListener implements DialogInterface.OnCancelListener {

    final GoogleLoginManager loginManager;

    LoginDialogCancelListener(GoogleLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared before anything else, so the reset and the callback run with no resolution
        // marked as running.
        loginManager.resolutionInProgress = false;
        loginManager.resetGoogleClient();
        // When no login callback is stored, nothing is reported.
        if (loginManager.loginCallback != null) {
            loginManager.loginCallback.onCancel();
        }
    }
}
