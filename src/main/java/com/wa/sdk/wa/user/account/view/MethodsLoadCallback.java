/*
 * Receives the login-method list requested by LoginMethodView.loadLoginMethods. Success stores the
 * list in the static cache shared by all method views and renders it. Error and cancel only hide
 * the loading indicator and leave the cache as it was, so the next show fetches again.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.wa.user.bean.LoginMethodsResult;

class MethodsLoadCallback implements WACallback {

    final LoginMethodView manager;

    MethodsLoadCallback(LoginMethodView manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg, Object methodsResult, Throwable e) {
        onMethodsLoadFailed(code, msg, (LoginMethodsResult) methodsResult, e);
    }

    @Override
    public void onSuccess(int code, String msg, Object methodsResult) {
        onMethodsLoaded(code, msg, (LoginMethodsResult) methodsResult);
    }

    public void onMethodsLoaded(int code, String msg, LoginMethodsResult methodsResult) {
        manager.dismissLoading();
        // Cached before rendering; a null list is cached as null, which renderMethods ignores and
        // the next load fetches again.
        LoginMethodView.cachedMethods = methodsResult.getMethods();
        manager.renderMethods(LoginMethodView.cachedMethods);
    }

    @Override
    public void onCancel() {
        manager.dismissLoading();
    }

    public void onMethodsLoadFailed(int code, String msg, LoginMethodsResult methodsResult, Throwable e) {
        manager.dismissLoading();
    }
}
