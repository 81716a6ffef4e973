package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.SdkConstants;

class UpdatePasswordCountdownTimer implements Runnable {

	final UpdatePasswordView view;

	/**
	 * The count is decremented before each send, so the first tick carries 59 and the sixtieth
	 * carries 0.
	 */
	private int countdown = 60;

	UpdatePasswordCountdownTimer(UpdatePasswordView updatePasswordView) {
		view = updatePasswordView;
	}

	@Override
	public void run() {
		// The loop runs until the handler sees 0, the view clears counting or a later request's
		// timer replaces this one.
		while (view.counting) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				LogUtil.e(SdkConstants.TAG, "WAUpdatePassWordView--" + LogUtil.getStackTrace(e));
			}
			if (view.timer != this) {
				break;
			}
			countdown--;

			view.handler.sendEmptyMessage(countdown);

		}
	}

}
