/*
 * Clears the login manager's resolution flag whenever the Play services error dialog closes.
 */
package com.wa.sdk.gg.user;

import android.content.DialogInterface;

/**
 * The Play services error dialog closed: the next connection failure may be resolved again.
 */
class LoginDialogDismissListener implements DialogInterface.OnDismissListener {

    final GoogleLoginManager loginManager;

    LoginDialogDismissListener(GoogleLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Android also dismisses a dialog that is cancelled, so this runs after a cancel as well;
        // the cancel listener clears the same flag.
        loginManager.resolutionInProgress = false;
    }
}
