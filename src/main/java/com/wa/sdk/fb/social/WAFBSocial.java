/*
 * Adapts the platform-neutral social interface to Facebook by forwarding each call to one of four
 * singletons. FbSocialManager handles Graph queries, sharing and app invites; FbInviteManager
 * handles game invites and generic requests; GameRequestManager handles gifts; InviteRewardManager
 * handles invite records and rewards. It holds no state of its own, and every extInfo argument is
 * dropped.
 */
package com.wa.sdk.fb.social;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.fb.social.gamerequest.GameRequestManager;
import com.wa.sdk.fb.social.invite.FbInviteManager;
import com.wa.sdk.fb.social.invite.InviteRewardManager;
import com.wa.sdk.social.WAISocial;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;

import java.util.Collection;
import java.util.List;

/**
 * Facebook implementation of interface {@link WAISocial}; the state lives in the managers' singletons
 */
public final class WAFBSocial extends WAISocial {

    @Override
    public void share(Activity activity, WAShareContent content, boolean api, String extInfo, WACallback<WAShareResult> callback) {
        // extInfo is not forwarded. api chooses a direct Graph post over the share dialog.
        FbSocialManager.getInstance().share(activity, content, api, callback);
    }

    @Override
    public void appInvite(Activity activity, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {
        // The app link and preview image go straight into the invite dialog content.
        FbSocialManager.getInstance().appInvite(activity, appLinkUrl, previewImageUrl, callback);
    }

    @Override
    public void queryInvitableFriends(Activity activity, long duration, WACallback<WAFriendsResult> callback) {
        FbSocialManager.getInstance().queryInvitableFriends(activity, duration, callback);
    }

    @Override
    public void sendRequest(Activity activity, String requestType, String title, String message, String objectId,
                            List<String> receiptIds, WACallback<WARequestSendResult> callback, String extInfo) {
        // The caller's requestType string becomes the actionType written into the request data.
        // The enum is fixed to REQUEST, so success yields a plain WARequestSendResult rather than
        // an invite result.
        FbInviteManager.getInstance().sendRequest(activity, RequestType.REQUEST, requestType, title, message, objectId, receiptIds, callback);
    }

    @Override
    public void gameInvite(Activity activity, String title, String message, List<String> ids, WACallback<WAInviteResult> callback) {
        // Same flow as sendRequest, but with actionType "invite" and a WAInviteResult on success.
        FbInviteManager.getInstance().gameInvite(activity, title, message, ids, callback);
    }

    @Override
    public void createInviteRecord(String requestId, Collection<String> receivedIds, WACallback<WAResult> callback) {
        // Invite record and reward calls go to InviteRewardManager; of these, only the install
        // reward check takes an Activity.
        InviteRewardManager.getInstance().sendInviteRecord(requestId, receivedIds, callback);
    }

    @Override
    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
        InviteRewardManager.getInstance().checkInstallReward(activity, callback);
    }

    @Override
    public void inviteEventReward(String eventName, WACallback<WAResult> callback) {
        InviteRewardManager.getInstance().createInviteReward(eventName, callback);
    }

    @Override
    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
        FbSocialManager.getInstance().queryFriends(activity, callback);
    }

    @Override
    public void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        // objectType becomes part of the Graph path app/objects/<type>.
        FbSocialManager.getInstance().queryGraphObjects(activity, objectType, callback);
    }

    @Override
    public void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {
        // Sending and asking for gifts differ only in the Facebook action type passed to the same
        // request call.
        GameRequestManager.getInstance().sendGameRequest(activity, title, message, GameRequestContent.ActionType.SEND, objectId, receipts, callback);
    }

    @Override
    public void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {
        GameRequestManager.getInstance().sendGameRequest(activity, title, message, GameRequestContent.ActionType.ASKFOR, objectId, receipts, callback);
    }

    @Override
    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        // Received gifts are requests whose action_type is "send". The string must match the Graph
        // value exactly, because filtering compares with equals.
        FbSocialManager.getInstance().queryGameRequests(activity, "send", callback);
    }

    @Override
    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        // Same query, filtered to "askfor".
        FbSocialManager.getInstance().queryGameRequests(activity, "askfor", callback);
    }

    @Override
    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        // requestId is used directly as the Graph path for a DELETE.
        FbSocialManager.getInstance().deleteRequest(activity, requestId, callback);
    }
}
