/*
 * Handles the code-check reply of the reset flow. On code 200 it opens a SetPasswordView with the
 * checked phone and code, with the reset page as its listener; otherwise it toasts the server
 * message. The loading dialog is dismissed in both cases, after any new page is shown.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.user.login.ResultCallback;

/**
 * 重置密码 验证
 */
class UpdatePasswordNextCallback implements ResultCallback {

	final UpdatePasswordView view;

	final String phone;

	final String code;

	UpdatePasswordNextCallback(UpdatePasswordView updatePasswordView, String phone, String code) {
		view = updatePasswordView;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void onResult(WAResult result) {

		if(result.getCode() == 200) {
			SetPasswordView setPasswordView = new SetPasswordView(view.getHost(), phone,code, view.closable);
			setPasswordView.setListener(view);
			view.getHost().showStep(setPasswordView);

		} else {
			view.showToast(result.getMessage());
		}

		view.dismissLoading();

	}

}
