/*
 * Opens a token task's recovery intent from the UI thread, with the login manager's error request
 * code. It marks a resolution as running only when an activity is still available.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the recovery screen of a token request on the UI thread. Its result comes back on the
 * error request code, where RESULT_OK starts the sign-in again.
 */
class ResolveAccountRunnable implements Runnable {

    final GoogleTokenTask tokenTask;
    final Intent recoveryIntent;

    ResolveAccountRunnable(GoogleTokenTask tokenTask, Intent recoveryIntent) {
        this.tokenTask = tokenTask;
        this.recoveryIntent = recoveryIntent;
    }

    @Override
    public void run() {
        // When the activity reference yields null, nothing starts and the resolution flag keeps
        // its value.
        Activity activity = tokenTask.loginManager.activityRef.get();
        if (activity != null) {
            // Set before the screen starts; the dialog listeners are what clear this flag.
            tokenTask.loginManager.resolutionInProgress = true;
            activity.startActivityForResult(recoveryIntent, GoogleLoginManager.errorRequestCode);
        }
    }
}
