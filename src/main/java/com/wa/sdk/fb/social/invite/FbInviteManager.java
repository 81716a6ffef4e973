/*
 * Sends Facebook game requests, both invites and generic requests, through a GameRequestDialog on
 * a single shared instance. sendRequest stores every parameter and the callback in fields and then
 * starts a login check; startInviteFlow later reads those fields. Because of this, a second
 * sendRequest before the first dialog finishes replaces the first call's state. Dialog success is
 * staged in pendingRequestId and pendingInvitees and delivered by notifyInvitees, which clears
 * them.
 */
package com.wa.sdk.fb.social.invite;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.fb.social.FbSocialBase;
import com.wa.sdk.fb.social.RequestType;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.user.model.WALoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 游戏邀请和其他游戏请求：请求数据带上 actionType（邀请为 "invite"），收件人据此筛选请求。
 * 登录后弹出请求对话框，对话框的结果（请求 id 和收件人）由 InviteRewardRunnable 交给回调
 */
public class FbInviteManager extends FbSocialBase {

    private static FbInviteManager instance = null;

    public static FbInviteManager getInstance() {
        synchronized (FbInviteManager.class) {
            if (instance == null) {
                instance = new FbInviteManager();
            }
            return instance;
        }
    }

    private FbInviteManager() {
    }

    /**
     * Package-visible so that InviteRewardHolder can deliver cancel and error to the current
     * request's caller.
     */
    WACallback callback;

    /** 上次对话框发出的请求 id 和收件人，交给回调之前 */
    String pendingRequestId;
    /**
     * Raw List holding the recipients returned by the dialog result.
     */
    List pendingInvitees;

    private String title, message, objectId, actionType;
    private List<String> recipients;

    public void gameInvite(Activity activity, String title, String message, List<String> ids, WACallback<WAInviteResult> callback) {
        sendRequest(activity, RequestType.INVITE, "invite", title, message, null, ids, callback);
    }

    /**
     * @param actionType 写入请求数据的 actionType
     */
    public void sendRequest(Activity activity, RequestType requestType, String actionType, String title, String message,
                            String objectId, List<String> recipients, WACallback callback) {
        // Only a weak reference is kept here; the activity itself is handed to the login callback.
        this.activityRef = new WeakReference<>(activity);
        this.requestType = requestType;
        this.actionType = actionType;
        this.title = title;
        this.message = message;
        this.objectId = objectId;
        this.recipients = recipients;
        this.callback = callback;
        // A login check with the read permissions comes first. The callback gets the Activity
        // directly, so the flow does not depend on activityRef.
        login(permissions, new InstallRewardLoginCallback(this, activity));
    }

    void clearPending() {
        pendingRequestId = null;
        pendingInvitees = null;
    }

    /**
     * 同礼物请求：收件人为空或多于 50 个时回调 400，不弹对话框
     */
    void startInviteFlow(Activity activity) {
        // Allows 1 to 50 recipients. For example, 51 ids, an empty list or null all fail with 400
        // before any dialog opens.
        if (recipients == null || recipients.isEmpty() || recipients.size() > 50) {
            if (callback != null) {
                callback.onError(400, "The number of friends to invite should be 1 to 50 at once time!", null, null);
            }
            return;
        }
        String data;
        try {
            // The data is a JSON object with one actionType field, for example
            // {"actionType":"invite"} for gameInvite, so recipients can tell kinds of request
            // apart.
            data = new JSONObject().put("actionType", actionType).toString();
        } catch (JSONException e) {
            // On failure, the request is still sent, just without data.
            data = null;
        }
        // A new dialog is created for each call and registered on the CallbackManager inherited
        // from FbSocialBase.
        dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new InviteRewardHolder(this));
        dialog.show(new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setRecipients(recipients)
                .setObjectId(objectId)
                .setData(data)
                .build());
    }

    void notifyInvitees(List invitees) {
        // INVITE yields a WAInviteResult and anything else a plain WARequestSendResult; both
        // report code 200.
        WARequestSendResult result = requestType == RequestType.INVITE ? new WAInviteResult() : new WARequestSendResult();
        result.setCode(200);
        result.setMessage("Send game request success");
        result.setRequestId(pendingRequestId);
        result.setRecipients(invitees);
        // Pending state is cleared before the callback runs, so a callback that starts another
        // request sees empty fields.
        clearPending();
        if (callback != null) {
            callback.onSuccess(200, result.getMessage(), result);
        }
    }

    /**
     * 补权限的登录成功后再次检查登录，继续请求
     */
    @Override
    protected void onLoginSuccess(int code, String msg, WALoginResult loginResult) {
        // The permission login parked by onLoginRequired succeeded, so the check is repeated with
        // a different callback to continue the request.
        login(permissions, new GiftLoginCallback(this));
    }

    @Override
    protected void cancelRequest() {
        // Cancel and error end the request without clearing the stored parameters; the next
        // sendRequest overwrites them.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    protected void onLoginError(int code, String msg, WALoginResult loginResult, Throwable tr) {
        if (callback != null) {
            callback.onError(code, msg, null, tr);
        }
    }
}
