/*
 * Last step of a password reset. It receives the phone and a code the server has already accepted,
 * checks the new password and its confirmation, and sends the update through UserDao while a
 * blocking loading dialog is shown. SetPasswordResultCallback dismisses the dialog and, on
 * success, pops this page and reports a parsed login result to the listener.
 */
package com.wa.sdk.wa.user.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

/**
 * 设置新密码
 */
public class SetPasswordView extends BaseUserView {

	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput = null;
	private Button confirmButton = null;
	String phone = null;
	private String validateCode = null;

	private WASharedPrefHelper prefHelper;

	UserDao userApi = null;

	public SetPasswordView(LoginDialog host, String phone, String validateCode, boolean closable) {
		super(host, R.layout.wa_sdk_layout_user_set_password, closable);
		this.phone = phone;
		this.validateCode = validateCode;
		prefHelper = WASharedPrefHelper.newInstance(getHost().getActivity(), "wa_sdk_login_config");
		userApi = new UserDao();
		userApi.setContext(host.getActivity());
	}

	@Override
	public void initViews() {
		super.initViews();
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.wa_sdk_rest_password);

		newPasswordInput = (EditText) findView(R.id.wa_sdk_et_new_psw);
		applyNoChineseFilter(newPasswordInput);

		confirmPasswordInput = (EditText) findView(R.id.wa_sdk_et_confirm_psw);
		applyNoChineseFilter(confirmPasswordInput);
		confirmButton = (Button) findView(R.id.wa_sdk_btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handles back by popping this page; any other click falls through to the confirm
		// check.
		super.onClick(v);

		if (v == confirmButton) {
			String newPassword = newPasswordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();

			if (StringUtil.isEmpty(newPassword.trim())) {
				showToast(R.string.wa_sdk_new_password_is_empty);
			} else {
				// Strength is checked on the untrimmed text, so spaces count toward the length.
				// For example, "abc123" passes, while "abcdef" fails for lacking a digit.
				int passwordLevel = checkPasswordStrength(newPassword);
				if (passwordLevel != 1) {
					showToast(R.string.wa_sdk_please_enter_right_psw);
				} else if (!newPassword.equals(confirmPassword)) {
					showToast(R.string.wa_sdk_password_is_diff);
				} else {
					// The dialog is neither cancelable nor dismissed by an outside touch, so it
					// stays up until SetPasswordResultCallback dismisses it.
					showLoading(getString(R.string.wa_sdk_update_password_loading), false, false, null);
					userApi.updatePassword(null, phone, newPassword, validateCode, 1, closable, new SetPasswordResultCallback(this));
				}
			}
		}
	}
}
