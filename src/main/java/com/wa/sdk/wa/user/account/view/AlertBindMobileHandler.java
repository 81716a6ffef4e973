/*
 * Turns tick messages from the alert's timer thread into screen updates. While the alert is still
 * counting, each tick shows the seconds left, and tick 0 fires the alert's back action.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.os.Message;

import com.wa.sdk.wa.R;

class AlertBindMobileHandler implements Handler.Callback {

	final BindMobileAlertView view;

	AlertBindMobileHandler(BindMobileAlertView bindMobileView) {
		view = bindMobileView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(view.counting) {
			int countdown = msg.what;
			if (countdown == 0)
				view.onClick(view.backButton);
			else
				view.countdownText.setText(String.format(view.getString(R.string.wa_sdk_enter_game_need_time) , countdown));
		}
		return false;
	}

}
