/*
 * Dismisses the given login success dialog whenever its handler delivers any message, and reports
 * every message as handled.
 */
package com.wa.sdk.wa.user.login;

import android.os.Handler;
import android.os.Message;

/**
 * WelcomeCountdown 到时后在主线程关闭欢迎框
 */
class SuccessDialogHandlerCallback implements Handler.Callback {

	final LoginSuccessDialog dialog;

	SuccessDialogHandlerCallback(LoginSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		dialog.dismiss();
		return true;
	}
}
