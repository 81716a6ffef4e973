/*
 * Links the GET_ACCOUNTS permission request made by GoogleLoginManager.login to the rest of the
 * sign-in flow: a grant resumes signIn with no account, while a denial or cancellation goes to the
 * login callback.
 */
package com.wa.sdk.gg.user;

import android.Manifest;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;

class GetAccountsPermissionCallback implements WAPermissionCallback {

    final GoogleLoginManager loginManager;

    final WACallback callback;

    GetAccountsPermissionCallback(GoogleLoginManager loginManager, WACallback callback){
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if(callback != null){
            callback.onCancel();
        }
    }

    @Override
    public void onRequestPermissionResult(String[] permissions, boolean[] grantResults) {
        // Only the first entry is read, which matches the single permission that login requests.
        if(grantResults[0]){
            loginManager.signIn(null);
        }else{
            if(callback != null){
                callback.onError(
                        -204,
                        "Need permission \"" + Manifest.permission.GET_ACCOUNTS + "\"",
                        null,
                        null);
            }
        }
    }
}
