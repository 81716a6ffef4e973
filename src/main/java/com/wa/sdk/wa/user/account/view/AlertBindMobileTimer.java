/*
 * Runs on its own thread. Once a second while the alert is counting, it sends the seconds left to
 * the alert's handler as the message's what value. Starting from 3, it sends 2, 1, then 0.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.SdkConstants;

class AlertBindMobileTimer implements Runnable {

	final BindMobileAlertView view;

	private int countdown = 3;

	AlertBindMobileTimer(BindMobileAlertView bindMobileAlertView) {
		view = bindMobileAlertView;
	}

	@Override
	public void run() {
		while (view.counting) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				LogUtil.e(SdkConstants.TAG, LogUtil.getStackTrace(e));
			}
			countdown--;
			view.handler.sendEmptyMessage(countdown);

		}
	}

}
