/*
 * Base for the account pages shown inside a LoginDialog. It keeps the host, the page's layout id
 * and its closable flag, and it wires the shared back button, logo and title. It also offers
 * helpers for toasts, strings, a single loading dialog, phone and password checks, and a password
 * input filter. Subclasses replace onClick and either call the base for back handling or handle
 * back themselves.
 */
package com.wa.sdk.wa.user.account.view;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.regex.Pattern;

public class BaseUserView implements View.OnClickListener {

	private LoginDialog host = null;
	private int layoutId = 0;
	protected boolean closable = false;
	private View rootView = null;
	private LoadingDialog loadingDialog = null;

	protected ImageButton backButton = null;
	protected ImageView logoView = null;
	protected TextView titleView = null;

	protected ViewResultListener listener = null;

	public BaseUserView(LoginDialog host,  int layoutId, boolean closable) {
		this.host = host;
		this.layoutId = layoutId;
		this.closable = closable;
	}

	/**
	 * findView looks ids up through the host dialog, so the page's layout must already be the
	 * host's content; otherwise the lookup returns null and setOnClickListener throws. Subclasses
	 * that skip this call keep logoView and titleView null.
	 */
	public void initViews() {
		backButton = (ImageButton) findView(R.id.wa_sdk_web_ibtn_back);
		backButton.setOnClickListener(this);

		logoView = (ImageView) findView(R.id.wa_sdk_iv_logo);
		titleView = (TextView) findView(R.id.wa_sdk_tv_title);

		logoView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
	}

	public void onShow() {}

	public int getLayoutId() {
		return layoutId;
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public LoginDialog getHost() {
		return host;
	}

	public View findView(int id) {
		return getHost().findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// Back asks the host to pop this page; no other view is handled here.
		if(v == backButton) {
			getHost().popStep(this);
		}
	}

	public void setListener(ViewResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示Loading界面
	 */
	public LoadingDialog showLoading(String msg, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		// A dialog that is still showing is reused and returned as is, so the new message and
		// flags are ignored; otherwise a new dialog is shown on the host's activity.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.showLoadingDialog(host.getActivity(), msg, cancelable, canceledOnTouchOutside, cancelListener);
		}
		return loadingDialog;
	}

	public void dismissLoading() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The field is cleared even when the dialog had already closed, so the next showLoading
		// always builds a new one.
		loadingDialog = null;
	}

	protected void showToast(CharSequence msg) {
		// The host's activity serves as the Context for toasts and resources.
		Toast toast = Toast.makeText(host.getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void showToast(int msgId) {
		Toast toast = Toast.makeText(host.getActivity(), msgId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected String getString(int resId) {
		return getHost().getActivity().getResources().getString(resId);
	}

	protected boolean isValidPhone(String phone) {
		// Example: "13800000000" has 11 characters and matches. "1380000000" fails the length
		// check. "23800000000" and "138000000001" fail the pattern, which needs exactly a 1
		// followed by ten digits. A null phone throws.
		if(phone.length() < 11) {
			return false;
		}
		return phone.matches("1\\d{10}");
	}


	/**
	 * The checks run in order (length, then letter, then digit), so the first failure wins.
	 * "abc12" gives -4, "123456" gives -2, "abcdef" gives -1 and "abc123" gives 1. Length counts
	 * UTF-16 chars.
	 */
	protected int checkPasswordStrength(String password) {
		int passwordLevel = 1;
		//1合格, -4太短, -3太长, -2缺少字母, -1缺少数字
		if(password.length() < 6) {
			return -4;
		} else if (password.length() > 16){
			return -3;
		}

		//存在字母
		Pattern p = Pattern.compile("[a-zA-Z]");
		if (!p.matcher(password).find()) {
			return -2;
		}
		//存在数字
		p = Pattern.compile("\\d");
		if (!p.matcher(password).find()) {
			return -1;
		}

		return passwordLevel;
	}

	/**
	 * 监听密码输入时的中文 处理
	 */
	protected void applyNoChineseFilter(EditText editText) {
		// setFilters replaces every filter the field already had, including any length limit set
		// in the layout.
		editText.setFilters(new InputFilter[]{new PasswordInputFilter(this)});
	}

}
