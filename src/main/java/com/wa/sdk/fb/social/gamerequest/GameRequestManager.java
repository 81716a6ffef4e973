/*
 * Sends a Facebook game request for the signed-in user through a single shared instance.
 * sendGameRequest stores the title, message, action type, object id, recipients and result
 * callback in fields, keeps the activity only weakly, marks the request as GIFTING and starts a
 * login, after which LoginCallbackWithActivity calls showRequestDialog. The inherited
 * onLoginSuccess, cancelRequest and onLoginError route by that request type to a second login, a
 * cancel or an error on the stored callback. Because these fields live on the singleton, a new
 * sendGameRequest replaces the values of any request still in progress.
 */
package com.wa.sdk.fb.social.gamerequest;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.fb.social.FbSocialBase;
import com.wa.sdk.fb.social.RequestType;
import com.wa.sdk.user.model.WALoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameRequestManager extends FbSocialBase {

    private static GameRequestManager instance = null;

    public static GameRequestManager getInstance() {
        synchronized (GameRequestManager.class) {
            if (instance == null) {
                instance = new GameRequestManager();
            }
            return instance;
        }
    }

    private GameRequestManager() {
    }

    /**
     * Package-private so the login callback classes in this package can report to the caller
     * directly; it may be null, and every use here checks for that.
     */
    WACallback callback;
    private List recipients;
    private String message, title;
    private GameRequestContent.ActionType actionType;
    private String objectId;

    void showRequestDialog(Activity activity) {
        if (recipients == null || recipients.isEmpty()) {
            if (callback != null) {
                callback.onError(400, "The friends list is null!", null, null);
            }
            return;
        }
        // The limit applies per dialog: 50 recipients pass, while 51 return error 400 and no
        // dialog opens.
        if (recipients.size() > 50) {
            if (callback != null) {
                callback.onError(400, "The number of friends to invite should not be more then 50 at once time!", null, null);
            }
            return;
        }
        dialog = new GameRequestDialog(activity);
        // Registered before show so the dialog's outcome reaches GameRequestCallback through the
        // inherited callbackManager.
        dialog.registerCallback(callbackManager, new GameRequestCallback(this));
        GameRequestContent gameRequestContent = new GameRequestContent.Builder()
                .setActionType(actionType)
                .setTitle(title)
                .setMessage(message)
                .setRecipients(recipients)
                .setObjectId(objectId)
                .build();
        dialog.show(gameRequestContent);
    }

    public void sendGameRequest(Activity activity, String title, String message, GameRequestContent.ActionType actionType, String objectId, List recipients, WACallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.title = title;
        this.message = message;
        this.actionType = actionType;
        this.objectId = objectId;
        this.recipients = recipients;
        this.callback = callback;
        this.requestType = RequestType.GIFTING;
        login(null, new LoginCallbackWithActivity(this, activity));
    }

    @Override
    protected void onLoginSuccess(int code, String msg, WALoginResult loginResult) {
        // Only GIFTING is handled, so for any other request type these three overrides do nothing.
        // A success here starts a further login whose callback reads the activity back from
        // activityRef.
        switch (requestType) {
            case GIFTING:
                login(null, new LoginCallbackForRequest(this));
                break;
        }
    }

    @Override
    protected void cancelRequest() {
        switch (requestType) {
            case GIFTING:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    @Override
    protected void onLoginError(int code, String msg, WALoginResult loginResult, Throwable tr) {
        switch (requestType) {
            case GIFTING:
                if (callback != null) {
                    callback.onError(code, msg, null, tr);
                }
                break;
        }
    }
}
