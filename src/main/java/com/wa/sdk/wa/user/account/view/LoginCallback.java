/*
 * Handles the server reply to an account-and-password sign-in from LoginView. Only code 200 counts
 * as success. In that case the typed username is remembered, and the host parses the reply message
 * into a WALoginResult. The flow then either closes or detours through mobile binding, as in the
 * guest path. Any other code shows the server message as a toast and leaves the form open.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.login.ResultCallback;

class LoginCallback implements ResultCallback {

    /**
     * The name typed at sign-in; it is stored as the last username only after a 200 reply.
     */
    final String username;
    final LoginView loginView;

    LoginCallback(LoginView loginView, String username) {
        this.loginView = loginView;
        this.username = username;
    }

    @Override
    public void onResult(WAResult result) {
        loginView.dismissLoading();
        if (result.getCode() == 200) {
            loginView.loginPresenter.getUserStore().setLastUsername(username);
            // The login payload travels in the message text of the WAResult. A null parse result
            // is treated as failure, even though the username was already saved above.
            WALoginResult loginResult = loginView.getHost().parseLoginResult("WAUserLoginView", WAConstants.CHANNEL_WA, result.getMessage());
            if (loginResult == null) {
                LogUtil.e(SdkConstants.TAG, "WAUserLoginView--" + loginView.getString(R.string.wa_sdk_login_faild));
                loginView.showToast(R.string.wa_sdk_login_faild);
            } else {
                if (loginResult.isBindMobile()) {
                    loginView.getHost().popStep(loginView);
                    if (loginView.listener != null) {
                        loginView.listener.onResult(loginView, loginResult);
                    }
                } else {
                    // The listener is the login view, whose onResult pops itself and forwards the
                    // result up to LoginMethodView.
                    BindMobileAlertView view = new BindMobileAlertView(loginView.getHost(), 4, loginView.closable, loginResult);
                    view.setListener(loginView);
                    loginView.getHost().showStep(view);
                }
            }
        } else {
            loginView.showToast(result.getMessage());
        }
    }
}
