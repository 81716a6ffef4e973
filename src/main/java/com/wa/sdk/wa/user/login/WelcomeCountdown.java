/*
 * Counts seconds on a background thread while the LoginSuccessDialog is active and, from the sixth
 * second on, posts message 0 to its handler once a second until active is cleared.
 */
package com.wa.sdk.wa.user.login;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.SdkConstants;

class WelcomeCountdown implements Runnable {
	final LoginSuccessDialog dialog;

	WelcomeCountdown(LoginSuccessDialog successDialog) {
		seconds = 0;
		dialog = successDialog;
	}

	public void run() {
		while (dialog.active) {
			try {
				Thread.sleep(1000L);
			}
			catch (InterruptedException e) {
				LogUtil.e(SdkConstants.TAG,"WAUserSuccessDialog--" + LogUtil.getStackTrace(e));
			}
			seconds++;
			// An interrupted sleep still counts as a second; the second active check skips the
			// post when dismiss happened during the sleep.
			if (seconds >= 6 && dialog.active) {
				dialog.handler.sendEmptyMessage(0);
			}
		}
	}

	int seconds;
}
