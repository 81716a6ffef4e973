package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.SdkConstants;

/**
 * 用户名注册 timer
 */
class RegisterCountdownTimer implements Runnable {

	final RegisterView view;

	/**
	 * The count is decremented before each send, so the first tick carries 59 and the sixtieth
	 * carries 0.
	 */
	private int countdown = 60;

	RegisterCountdownTimer(RegisterView registerView) {
		view = registerView;
	}

	@Override
	public void run() {
		// The loop runs until the handler sees 0, the view clears isCounting or a later request's
		// timer replaces this one.
		while (view.isCounting) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				LogUtil.e(SdkConstants.TAG, "WAUserRegisterView--" + LogUtil.getStackTrace(e));
			}
			if (view.timer != this) {
				break;
			}
			countdown--;
			view.countdownHandler.sendEmptyMessage(countdown);

		}
	}

}
