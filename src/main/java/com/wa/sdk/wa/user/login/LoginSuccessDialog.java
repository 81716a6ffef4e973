/*
 * Shows a welcome-back banner after a successful login, naming the user by the name saved in the
 * "wa_sdk_login_config" preferences or, failing that, by the user id. onCreate lays out the
 * window, starts a SuccessDialogOrientationListener and a WelcomeCountdown thread. The thread
 * polls active and posts to handler, whose SuccessDialogHandlerCallback runs on the thread that
 * created the dialog. dismiss() clears active, which ends the countdown loop.
 */
package com.wa.sdk.wa.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;

public class LoginSuccessDialog extends Dialog {
	Activity activity = null;
	private WALoginResult loginResult = null;
	private TextView welcomeText = null;
	private WASharedPrefHelper prefHelper;
	/**
	 * Shared with WelcomeCountdown's background thread: true from onCreate until dismiss, and the
	 * countdown loop runs only while it holds.
	 */
	boolean active = false;
	int orientation;
	private SuccessDialogOrientationListener orientationListener = null;

	public LoginSuccessDialog(Activity activity,WALoginResult loginResult) {
		super(activity, R.style.WASdkUserLoginSuccessDialogTheme);
		this.activity = activity;
		this.loginResult = loginResult;
		this.prefHelper = WASharedPrefHelper.newInstance(this.activity, "wa_sdk_login_config");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wa_sdk_layout_user_login_success);
		welcomeText = (TextView) findViewById(R.id.tv);
		String userName = prefHelper.getString("wa_sdk_login_wa_sdk_user_name", loginResult.getUserId());
		welcomeText.setText(String.format(getStringRes(R.string.wa_sdk_welecome_back), userName));
		updateWindowLayout(activity.getResources().getConfiguration().orientation);
		orientationListener = new SuccessDialogOrientationListener(this, activity);
		orientationListener.enable();
		active = true;
		Thread countdownThread = new Thread(new WelcomeCountdown(this));
		countdownThread.start();
	}

	public void updateWindowLayout(int orientation){
		this.orientation = orientation;
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Anchored at the top; the width is the screen width minus a fifth in portrait (1080 px
		// gives 864) or minus a third in landscape (1920 px gives 1280).
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			params.width = width - width / 5;
		}else{
			params.width = width - width / 3;
		}
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		getWindow().setAttributes(params);
	}
	
	@Override
	public void dismiss() {
		// Cleared first so the countdown stops even when the window is not actually dismissed
		// below.
		active = false;
		if(orientationListener != null){
			orientationListener.disable();
		}
		if(activity == null || activity.isFinishing() || !isShowing()){
			return ;
		}
		super.dismiss();
	}

	/**
	 * Handler(Callback) binds to the looper of the thread constructing the dialog, so
	 * WelcomeCountdown's messages are handled there and not on the countdown thread.
	 */
	Handler handler = new Handler(new SuccessDialogHandlerCallback(this));

	protected String getStringRes(int resId) {
		return activity.getResources().getString(resId);
	}
}
