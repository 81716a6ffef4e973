/*
 * Handles the registration reply and always dismisses the loading dialog first. On code 200 it
 * saves the username as the last one used, pops the register page, turns the reply message into a
 * login result through the host and passes it to the listener. Any other code shows the server
 * message as a toast.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.login.ResultCallback;

class RegisterResultCallback implements ResultCallback {

	final RegisterView view;

	/**用户name*/
	final String username;

	RegisterResultCallback(RegisterView registerView, String username) {
		view = registerView;
		this.username = username;
	}

	@Override
	public void onResult(WAResult loginUserResult) {
		view.dismissLoading();
		if(loginUserResult.getCode() == 200) {
			view.registerPresenter.getUserStore().setLastUsername(username);

			view.getHost().popStep(view);

			WALoginResult loginResult = view.getHost().parseLoginResult("WAUserRegisterView", WAConstants.CHANNEL_WA, loginUserResult.getMessage());
			if (view.listener != null) {
				view.listener.onResult(view, loginResult);
			}
		} else {
			view.showToast(loginUserResult.getMessage());
		}
	}
}
