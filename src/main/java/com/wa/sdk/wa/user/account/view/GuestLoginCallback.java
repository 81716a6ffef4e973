/*
 * Relays the result of a guest sign-in started from LoginMethodView back into that view. The
 * generic WACallback entry points cast their payload to WALoginResult and forward it to the typed
 * handlers, and every path first hides the loading indicator. A successful result ends in one of
 * two ways. If the account already has a bound mobile, the method view is popped and its listener
 * is notified. Otherwise a BindMobileAlertView is pushed, and its outcome comes back to the method
 * view as its listener.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.SdkConstants;

class GuestLoginCallback implements WACallback {

    /**
     * The view whose loading state, toasts, host and listener this callback drives; it also
     * supplies the UserDao whose store is updated.
     */
    final LoginMethodView manager;

    GuestLoginCallback(LoginMethodView manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg, Object loginResult, Throwable e) {
        onGuestLoginError(code, msg, (WALoginResult) loginResult, e);
    }

    @Override
    public void onSuccess(int code, String msg, Object loginResult) {
        onGuestLoginSuccess(code, msg, (WALoginResult) loginResult);
    }

    public void onGuestLoginSuccess(int code, String msg, WALoginResult loginResult) {
        manager.dismissLoading();
        // A success call with no result counts as a failure: it is logged and shown as the
        // login-failed toast, and the method view stays on screen.
        if (loginResult == null) {
            LogUtil.e(SdkConstants.TAG, "WAUserManagerView--" + manager.getString(R.string.wa_sdk_login_faild));
            manager.showToast(R.string.wa_sdk_login_faild);
        } else {
            // Clears the remembered username so the account login form is not prefilled with a
            // previous account after a guest sign-in.
            manager.guestPresenter.getUserStore().setLastUsername("");
            if (loginResult.isBindMobile()) {
                manager.getHost().popStep(manager);
                if (manager.listener != null) {
                    manager.listener.onResult(manager, loginResult);
                }
            } else {
                // The alert reports back to the method view, whose onResult forwards it to the
                // outer listener; 3 is passed here where LoginCallback passes 4.
                BindMobileAlertView view = new BindMobileAlertView(manager.getHost(),
                        3, manager.closable, loginResult);
                view.setListener(manager);
                manager.getHost().showStep(view);
            }
        }
    }

    @Override
    public void onCancel() {
        manager.dismissLoading();
        manager.showToast(R.string.wa_sdk_login_cancel);
    }

    /**
     * The code, message and cause are not shown; the user only sees the generic failure toast.
     */
    public void onGuestLoginError(int code, String msg, WALoginResult loginResult, Throwable e) {
        manager.dismissLoading();
        manager.showToast(R.string.wa_sdk_login_faild);
    }
}
