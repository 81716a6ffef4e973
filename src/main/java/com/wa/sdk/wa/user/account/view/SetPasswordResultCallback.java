/*
 * Handles the set-password reply and always dismisses the loading dialog first. On code 200 it
 * saves the page's phone as the last username, pops the page, parses the reply message into a
 * login result through the host and passes it to the listener. Any other code shows the server
 * message.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.login.ResultCallback;

class SetPasswordResultCallback implements ResultCallback {

	final SetPasswordView view;

	SetPasswordResultCallback(SetPasswordView setPasswordView) {
		this.view = setPasswordView;
	}

	@Override
	public void onResult(WAResult setPasswordResult) {
		view.dismissLoading();

		if (setPasswordResult.getCode() == 200) {
			view.userApi.getUserStore().setLastUsername(view.phone);

			view.getHost().popStep(view);
			WALoginResult loginResult = view.getHost().parseLoginResult("WASetPassWordView", WAConstants.CHANNEL_WA, setPasswordResult.getMessage());
			if (view.listener != null) {
				view.listener.onResult(view, loginResult);
			}
		} else {
			view.showToast(setPasswordResult.getMessage());
		}
	}
}
