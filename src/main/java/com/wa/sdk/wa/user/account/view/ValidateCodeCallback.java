/*
 * Handles the reply to a verification-code request from RegisterView. Code 200 only confirms with
 * a toast and leaves the countdown running. Any other code shows the server message, clears the
 * countdown flag and restores the code button so the user can ask again.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.ResultCallback;

class ValidateCodeCallback implements ResultCallback {

    final RegisterView registerView;

    ValidateCodeCallback(RegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void onResult(WAResult result) {
        if (result.getCode() == 200) {
            registerView.showToast(R.string.wa_sdk_send_validate_code_success);
        } else {
            registerView.showToast(result.getMessage());
            // Clears the shared countdown flag, as back navigation does, before the button is
            // re-enabled.
            registerView.isCounting = false;
            registerView.validateCodeButton.setEnabled(true);
            registerView.validateCodeButton.setText(R.string.wa_sdk_request_vaild_code);
        }
    }
}
