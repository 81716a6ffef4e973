/*
 * Handles the fast sign-in reply for LoginDialog's auto-login on the main thread: it unlocks the
 * dialog, then completes the login, asks the user to bind a mobile number, or falls back to the
 * login-method list with a toast.
 */
package com.wa.sdk.wa.user.login;

import android.widget.Toast;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.account.view.BindMobileAlertView;

import org.json.JSONException;
import org.json.JSONObject;

class SignInCallback implements ResultCallback {
	final LoginDialog dialog;
	final String platform;
	
	SignInCallback(LoginDialog dialog,String platform) {
		super();
		this.dialog = dialog;
		this.platform = platform;
	}

	@Override
	public void onResult(WAResult result) {
		// Unlocks first so dismiss() and the back key work for whatever step comes next.
		dialog.dismissLoading();
		dialog.setLocked(false);
		if(result.getCode() == 200){
			WALoginResult loginResult = dialog.parseLoginResult("WAUserDialog", platform, result.getMessage());
			try {
				JSONObject object = new JSONObject(result.getMessage());
				boolean isBindMobile = ( 0 != object.optInt("isBindMobile"));
				// Any non-zero isBindMobile finishes the login through LoginDialog.onResult; zero
				// shows the bind-mobile step, whose results also come back to the dialog.
				if(isBindMobile){
					dialog.onResult(null, loginResult);
				}else{
					BindMobileAlertView bindView = new BindMobileAlertView(dialog,4,dialog.autoLogin,loginResult);
					bindView.setListener(dialog);
					dialog.showStep(bindView);
				}
			} catch (JSONException e) {
				LogUtil.e(SdkConstants.TAG, LogUtil.getStackTrace(e));
				dialog.showLoginMethods();
				Toast.makeText(dialog.activity,dialog.getStringRes(R.string.wa_sdk_login_faild), Toast.LENGTH_SHORT).show();
			}
		}else{
			// Server or network failure; the message is the server's msg or the exception text
			// from UserRequestTask.
			dialog.showLoginMethods();
			Toast.makeText(dialog.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
