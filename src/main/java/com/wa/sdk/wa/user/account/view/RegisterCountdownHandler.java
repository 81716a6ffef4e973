/*
 * Turns register-page tick messages into button updates. While isCounting holds, it shows the
 * seconds left on the code button. At 0 it clears isCounting and restores the button for a new
 * request. Ticks that arrive after counting stops are ignored.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.os.Message;

import com.wa.sdk.wa.R;

/**
 * 用户名注册 handler
 */

class RegisterCountdownHandler implements Handler.Callback {

	final RegisterView view;

	RegisterCountdownHandler(RegisterView registerView) {
		view = registerView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(view.isCounting) {
			int countdown = msg.what;
			view.validateCodeButton.setText(String.format(view.getString(R.string.wa_sdk_request_validate_code_need_time) , countdown));
			if(countdown == 0) {
				view.isCounting = false;
				view.validateCodeButton.setEnabled(true);
				view.validateCodeButton.setText(R.string.wa_sdk_request_vaild_code);
			}
		}
		return false;
	}

}
