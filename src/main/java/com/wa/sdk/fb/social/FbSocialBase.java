/*
 * Shared state for social requests that show a Facebook dialog, plus routing of a pending login's
 * outcome into three subclass hooks. Subclasses fill these fields before starting a login check.
 * onLoginRequired parks a callback in FbUserManager so that the next login result either resumes
 * or ends the request.
 */
package com.wa.sdk.fb.social;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.share.widget.GameRequestDialog;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.fb.FbBaseManager;
import com.wa.sdk.fb.FbConfig;
import com.wa.sdk.fb.user.FbUserManager;
import com.wa.sdk.user.model.WALoginResult;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * 弹出 Facebook 对话框的社交请求的基类：请求的 activity、权限、类型、回调管理和对话框。
 * 请求所需的登录或权限缺失时，登录回调以这些权限重新登录（不带回调），那次登录的结果
 * 经 onLoginSuccess / cancelRequest / onLoginError 交给子类继续请求
 */
public abstract class FbSocialBase extends FbBaseManager {

    /**
     * Weak, so a stored request does not keep a finished Activity alive.
     */
    public WeakReference<Activity> activityRef;

    public Collection<String> permissions = FbConfig.PERMISSIONS;

    protected RequestType requestType;

    /**
     * Each instance owns its CallbackManager, and the dialogs it creates register their result
     * callbacks on it.
     */
    protected CallbackManager callbackManager = CallbackManager.Factory.create();

    protected GameRequestDialog dialog;

    @Override
    protected void onLoginRequired() {
        // Parked as FbUserManager's waiting request. It is dropped if a login with its own
        // callback starts first, because loginWithPermissions clears it in that case.
        FbUserManager.getInstance().waitForLogin(new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String msg, WALoginResult result) {
                onLoginSuccess(code, msg, result);
            }

            @Override
            public void onCancel() {
                cancelRequest();
            }

            @Override
            public void onError(int code, String msg, WALoginResult result, Throwable tr) {
                onLoginError(code, msg, result, tr);
            }
        });
    }

    protected abstract void onLoginSuccess(int code, String msg, WALoginResult loginResult);

    protected abstract void cancelRequest();

    protected abstract void onLoginError(int code, String msg, WALoginResult loginResult, Throwable tr);
}
