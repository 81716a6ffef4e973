/*
 * Passes the Google purchase screen's activity result to GooglePayManager.onActivityResult.
 */
package com.wa.sdk.google.pay;

import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManagerImpl;

/**
 * 把 Google 购买界面的 Activity 结果交给 GooglePayManager
 */
class IabResultCallbackImpl implements WACallbackManagerImpl.Callback {

    final GooglePayManager manager;

    IabResultCallbackImpl(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // This callback does not receive a request code, so GooglePayManager.requestCode is filled
        // in; the return value is the manager's own.
        return manager.onActivityResult(GooglePayManager.requestCode, resultCode, data);
    }
}
