/*
 * Turns reset-page tick messages into button updates. While counting, it shows the seconds left on
 * the code button. At 0 it stops counting and restores the button so a new code can be requested.
 * Ticks that arrive after counting is cleared are ignored.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.os.Message;

import com.wa.sdk.wa.R;

class UpdatePasswordCountdownHandler implements Handler.Callback {

	final UpdatePasswordView view;

	UpdatePasswordCountdownHandler(UpdatePasswordView updatePasswordView) {
		view = updatePasswordView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(view.counting) {
			int countdown = msg.what;
			view.validateCodeButton.setText(String.format(view.getString(R.string.wa_sdk_request_validate_code_need_time) , countdown));
			if(countdown == 0) {
				view.counting = false;
				view.validateCodeButton.setEnabled(true);
				view.validateCodeButton.setText(R.string.wa_sdk_request_vaild_code);
			}
		}
		return false;
	}

}
