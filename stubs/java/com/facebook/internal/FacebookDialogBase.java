// Stand-in for the Facebook SDK's FacebookDialogBase: the stand-in's dialogs take the user's
// choice at once (FacebookService holds what it changes) and answer on the main thread, as when
// the dialog closes.
package com.facebook.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {

    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    /**
     * No dialog is shown and the user can never cancel here, unlike the SDK, whose dialogs may end
     * in onCancel.
     */
    public void show(final CONTENT content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RESULT result;
                try {
                    result = answer(AccessToken.getCurrentAccessToken(), content);
                } catch (FacebookException e) {
                    callback.onError(e);
                    return;
                } catch (Exception e) {
                    callback.onError(new FacebookException(e.toString()));
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    protected abstract RESULT answer(AccessToken token, CONTENT content) throws Exception;
}
