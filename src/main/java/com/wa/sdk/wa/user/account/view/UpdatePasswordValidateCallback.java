/*
 * Handles the send-code reply for the reset page. Success only shows a toast and lets the
 * countdown run on. Any other code shows the server message, stops the countdown and re-enables
 * the code button.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.ResultCallback;

/**
 * 发送validate 回调, 这里同样使用到了倒计时
 */
class UpdatePasswordValidateCallback implements ResultCallback{

	final UpdatePasswordView view;

	UpdatePasswordValidateCallback(UpdatePasswordView updatePasswordView) {
		view = updatePasswordView;
	}

	@Override
	public void onResult(WAResult result) {
		if(result.getCode() == 200) {
			view.showToast(R.string.wa_sdk_send_validate_code_success);

		} else {
			view.showToast(result.getMessage());
			view.counting = false;
			view.validateCodeButton.setEnabled(true);
			view.validateCodeButton.setText(R.string.wa_sdk_request_vaild_code);
		}
	}
}
