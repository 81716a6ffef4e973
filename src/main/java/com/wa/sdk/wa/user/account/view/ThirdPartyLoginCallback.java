/*
 * Relays a WeChat login started in LoginMethodView. Unlike the guest path there is no
 * mobile-binding step: success pops the method view and passes the result straight to its
 * listener. Cancel and error also notify the listener. Cancel sends code -100 with a fixed
 * message, and an error sends the reported code and message.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;

class ThirdPartyLoginCallback implements WACallback {

    final LoginMethodView manager;

    ThirdPartyLoginCallback(LoginMethodView manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg, Object loginResult, Throwable e) {
        onThirdPartyLoginError(code, msg, (WALoginResult) loginResult, e);
    }

    @Override
    public void onSuccess(int code, String msg, Object loginResult) {
        onThirdPartyLoginSuccess(code, msg, (WALoginResult) loginResult);
    }

    public void onThirdPartyLoginSuccess(int code, String msg, WALoginResult loginResult) {
        manager.dismissLoading();
        // Clears the remembered username, as the guest path does, so the account form starts empty
        // next time.
        manager.guestPresenter.getUserStore().setLastUsername("");

        manager.getHost().popStep(manager);
        if (manager.listener != null) {
            manager.listener.onResult(manager, loginResult);
        }
    }

    @Override
    public void onCancel() {
        manager.dismissLoading();
        // The toast is shown even when there is no listener; the -100 result is built only when a
        // listener will receive it.
        manager.showToast(R.string.wa_sdk_login_cancel);

        if (manager.listener != null) {
            WALoginResult result = new WALoginResult();
            result.setCode(-100);
            result.setMessage("用户取消");
            manager.listener.onResult(manager, result);
        }
    }

    public void onThirdPartyLoginError(int code, String msg, WALoginResult loginResult, Throwable e) {
        manager.dismissLoading();
        manager.showToast(msg);
        if (manager.listener != null) {
            // A missing result object is created so that the listener always receives the error
            // code and message; an existing one has both overwritten.
            if (loginResult == null) {
                loginResult = new WALoginResult();
            }
            loginResult.setCode(code);
            loginResult.setMessage(msg);
            manager.listener.onResult(manager, loginResult);
        }
    }
}
