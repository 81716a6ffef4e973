/*
 * Drives the login window: it either silently re-signs the last WA-channel login by its saved
 * token or shows the login-method step. It keeps the shown steps on a stack so popStep can go
 * back, and turns each step's or the server's WALoginResult into one success, error or cancel
 * report on the caller's WACallback. Auto-login locks the dialog until SignInCallback answers, so
 * back and dismiss are ignored meanwhile. A success tracks an event, notifies PayManager, closes
 * this dialog and opens LoginSuccessDialog; closing without a success or an already reported
 * cancel reports onCancel.
 */
package com.wa.sdk.wa.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.pay.PayManager;
import com.wa.sdk.wa.user.UserSessionStore;
import com.wa.sdk.wa.user.account.view.BaseUserView;
import com.wa.sdk.wa.user.account.view.LoginMethodView;
import com.wa.sdk.wa.user.account.view.ViewResultListener;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements ViewResultListener {
	/**
	 * Package-private because OrientationListener and SignInCallback read it directly for
	 * resources, configuration and toasts.
	 */
	Activity activity = null;
	private WACallback callback = null;
	
	/**
	 * Also read by SignInCallback when it builds the bind-mobile step.
	 */
	boolean autoLogin = false;
	private String account = null;
	/**
	 * Orientation the window was last laid out for; OrientationListener compares it with the
	 * current configuration to decide whether to lay out again.
	 */
	int orientation;
	private InputMethodManager inputMethodManager = null;
	
	/**
	 * Stack of shown steps with the visible one last; only showStep pushes, popStep removes and
	 * dismiss clears.
	 */
	private ArrayList<BaseUserView> steps = null;
	/**
	 * Set just before dismiss() on success so dismiss does not also report a cancel; dismiss
	 * resets it for the next use.
	 */
	private boolean loginSucceeded = false;
	/** A step's cancel was reported; closing the dialog does not report it again. */
	private boolean cancelReported = false;
	private LoadingDialog loadingDialog = null;

	private UserSessionStore userStore;
	/**
	 * True while fast sign-in runs: the back key is swallowed and dismiss() returns without doing
	 * anything.
	 */
	private boolean locked = false;
	private OrientationListener orientationListener = null;
	
	/**
	 * The callback may be null; onResult then reports nothing and leaves the dialog open.
	 */
	public LoginDialog(Activity activity,boolean autoLogin,String account,WACallback callback) {
		super(activity, R.style.WASdkUserManagerDialogTheme);
		this.activity = activity;
		this.autoLogin = autoLogin;
		this.callback = callback;
		this.account = account;
		setCanceledOnTouchOutside(false);
		userStore = new UserSessionStore(activity);
		inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		steps = new ArrayList<BaseUserView>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lastType = userStore.getLastLoginPlatform();
		String fastToken = userStore.getLastLoginToken();
		// All three must hold: the last login was on the WA channel, the caller asked for
		// auto-login, and a token is stored. A saved token from any other platform still shows the
		// method list.
		if(WAConstants.CHANNEL_WA.equals(lastType) && autoLogin && !StringUtil.isEmpty(fastToken)){
			tryAutoLogin();
		}else{
			showLoginMethods();
		}
		// Enabled after the first content is set; dismiss() disables it.
		orientationListener = new OrientationListener(this,activity);
		orientationListener.enable();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves the back key unhandled, so a locked dialog is neither cancelled
		// nor closed by it.
		if(keyCode == KeyEvent.KEYCODE_BACK && locked){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * show login methods
	 */
	final void showLoginMethods(){
		// A new view on every call, so coming back here after a failure pushes a fresh step on top
		// of the stack.
		LoginMethodView methodView = new LoginMethodView(this,account,autoLogin);
		methodView.setListener(this);
		showStep(methodView);
		updateWindowLayout(activity.getResources().getConfiguration().orientation);
	}
	
	public void updateWindowLayout(int orientation){
		this.orientation = orientation;
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Portrait fills the width; landscape uses 60% of the screen width, e.g. 1920 px gives
		// 1152 px. Height always wraps the content.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
		}else{
			params.width = (int) (0.6F * width);
		}
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
	
	public void showStep(BaseUserView baseView) {
		// Hides the keyboard of the step being replaced, which would otherwise stay open over the
		// new layout.
		if(steps.size() > 0){
			BaseUserView view = steps.get(steps.size()-1);
			inputMethodManager.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
		}
		View curView = baseView.getRootView();
		// A null root view marks a step never shown: it is pushed, inflated and set up once. A
		// step that already has a root view is only put back on screen and not pushed again, which
		// is how popStep returns to an earlier step without duplicating it.
		if(curView == null){
			steps.add(baseView);
			View view = LayoutInflater.from(activity).inflate(baseView.getLayoutId(),null);
			setContentView(view);
			baseView.initViews();
			baseView.setRootView(view);
			baseView.onShow();
		}else{
			setContentView(baseView.getRootView());
		}
	}

	public void popStep(BaseUserView curView) {
		inputMethodManager.hideSoftInputFromWindow(curView.getRootView().getWindowToken(), 0);
		// The first step is never removed; with one step left the call only hides the keyboard.
		if (steps.size() > 1) {
			steps.remove(curView);
			BaseUserView view = steps.get(steps.size() - 1);
			 showStep(view);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Set true by tryAutoLogin and false by SignInCallback before it handles the reply.
	 */
	public void setLocked(boolean locked){
		this.locked = locked;
	}
	
	@Override
	public void show() {
		// Does nothing when the host activity is gone or finishing.
		if(activity == null || activity.isFinishing()){
			return ;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// A locked dismissal is dropped entirely: steps, listener and callback are untouched.
		if(locked){
			return;
		}
		steps.clear();
		if(orientationListener != null){
			orientationListener.disable();
		}
		
		// Reports cancel at most once per close: skipped after a success or when a step already
		// reported a cancel.
		if(!loginSucceeded && !cancelReported && callback != null){
			callback.onCancel();
		}
		loginSucceeded = false;
		cancelReported = false;
		// The bookkeeping above runs even when the window itself is not closed, e.g. while the
		// activity is finishing.
		if(activity == null || activity.isFinishing() || !isShowing()){
			return ;
		}
		super.dismiss();
	}

	private void tryAutoLogin(){
		String lastType = userStore.getLastLoginPlatform();
		String lastToken = userStore.getLastLoginToken();
		if(WAConstants.CHANNEL_WA.equals(lastType) && autoLogin && !StringUtil.isEmpty(lastToken)){
			setLocked(true);
			// The loading dialog is neither cancelable nor closed by outside touches, so only
			// SignInCallback ends it.
			showLoading(getStringRes(R.string.wa_sdk_logining), false, false, null);
			// lastType travels along as the platform of the parsed result.
			new UserDao().fastSignIn(lastToken, new SignInCallback(this,lastType));
		}
	}
	
	public LoadingDialog showLoading(String msg, boolean isCancelable,
			boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		// Reuses a loading dialog that is still showing, keeping its first message; a new one is
		// created only when none is showing.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.showLoadingDialog(activity, msg, isCancelable,
					canceledOnTouchOutside, cancelListener);
		}
		return loadingDialog;
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The reference is cleared even if the dialog had already closed, so the next showLoading
		// creates a new one.
		loadingDialog = null;
	}

	protected String getStringRes(int resId) {
		return activity.getResources().getString(resId);
	}

	@Override
	public void onResult(BaseUserView curStep, WALoginResult result) {
		// A null result, e.g. parseLoginResult failing on the reply, sends the user back to a
		// fresh login-method step.
		if(result == null){
			showLoginMethods();
			return ;
		}
		if (callback != null) {
			// Order matters: loginSucceeded is set before dismiss() so no onCancel follows the
			// onSuccess, and the welcome dialog opens only after this one has closed.
			if(result.getCode() == 200){
				WAEvent waEvent = new WAEvent.Builder().setDefaultEventName("ghw_login").build();
				waEvent.track(activity);
				PayManager.getInstance().init(activity);
				PayManager.getInstance().onLoginSuccess();
				callback.onSuccess(result.getCode(), result.getMessage(), result);
				loginSucceeded = true;
				dismiss();
				LoginSuccessDialog successDialog = new LoginSuccessDialog(activity, result);
				successDialog.show();
			}else if(-100 == result.getCode()){
				callback.onCancel();
				cancelReported = true;
			}else{
				// Any other code is an error; the dialog stays on the current step.
				callback.onError(result.getCode(), result.getMessage(), result, null);
			}
		}
	}

	/**
	 * message is the raw response body, which UserRequestTask passes on unchanged for code 200.
	 * userId and token default to empty strings when absent, but a missing code or msg throws and
	 * null is returned. A parsed result is saved through the session store before it is returned.
	 */
	public WALoginResult parseLoginResult(String tag,String platform,String message) {
		WALoginResult loginResult = null;
		try {
			JSONObject object = new JSONObject(message);
			String userId = object.optString("userId");
			String token = object.optString("token");
			// Only the value 1 counts as a bound mobile here.
			boolean isBindMobile = 1 == object.optInt("isBindMobile");
			WASdkProperties.getInstance().setUserId(userId);
			loginResult = new WALoginResult();
			loginResult.setPlatform(platform);
			loginResult.setUserId(userId);
			loginResult.setToken(token);
			loginResult.setCode(object.getInt("code"));
			loginResult.setMessage(object.getString("msg"));
			loginResult.setBindMobile(isBindMobile);
			userStore.saveLoginResult(loginResult);
		} catch (JSONException e) {
			LogUtil.e(SdkConstants.TAG, tag+"--"+LogUtil.getStackTrace(e));
			loginResult = null;
		}
		return loginResult;
	}
}
