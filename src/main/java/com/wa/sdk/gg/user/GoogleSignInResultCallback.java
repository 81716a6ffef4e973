/*
 * Handles the result of the Google sign-in intent and of SIGN_IN_REQUIRED or INVALID_ACCOUNT
 * resolutions, which all use pickAccountRequestCode. A successful result with an account is passed
 * to signIn, which starts the token fetch; other outcomes report cancel or error 400 to the login
 * callback.
 */
package com.wa.sdk.gg.user;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.wa.sdk.common.model.WACallbackManagerImpl;

class GoogleSignInResultCallback implements WACallbackManagerImpl.Callback{

    final GoogleLoginManager loginManager;

    GoogleSignInResultCallback(GoogleLoginManager loginManager){
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // Cleared for every result code, so a later connection failure may start another
        // resolution.
        loginManager.resolutionInProgress = false;
        switch (resultCode) {
            case (Activity.RESULT_OK):
                // The intent is parsed into a GoogleSignInResult; a null result, a failed result
                // and a success without an account all end as error 400 "Login failed".
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null && result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    if (acct == null) {
                        if (loginManager.loginCallback != null) {
                            loginManager.loginCallback.onError(400, "Login failed", null, null);
                            loginManager.resetGoogleClient();
                        }
                    } else {
                        // Called with an account on a connected client, signIn starts
                        // GoogleTokenTask for it.
                        loginManager.signIn(acct);
                    }
                } else {
                    if (loginManager.loginCallback != null) {
                        loginManager.loginCallback.onError(400, "Login failed", null, null);
                        loginManager.resetGoogleClient();
                    }
                }
                break;
            case (Activity.RESULT_CANCELED):
                // A cancelled picker still resets the client, so the next attempt starts without a
                // default account.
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
