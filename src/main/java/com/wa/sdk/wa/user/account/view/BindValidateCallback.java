/*
 * Handles the send-code reply for the bind page. Success only shows a toast and leaves the
 * countdown running. Any other code shows the server message, stops the countdown and re-enables
 * the code button.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.ResultCallback;

/**
 * 发送 vaildate 回调
 */
class BindValidateCallback implements ResultCallback {

	final BindMobileView view;

	BindValidateCallback(BindMobileView bindMobileView) {
		view = bindMobileView;
	}

	@Override
	public void onResult(WAResult result) {
		if(result.getCode() == 200) {
			view.showToast(R.string.wa_sdk_send_validate_code_success);

		}  else {
			view.showToast(result.getMessage());
			view.counting = false;
			view.validateCodeButton.setEnabled(true);
			view.validateCodeButton.setText(R.string.wa_sdk_request_vaild_code);
		}
	}
}
