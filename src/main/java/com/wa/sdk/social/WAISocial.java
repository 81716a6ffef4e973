/*
 * Base class for social channel components. Every method by default passes its own name and
 * callback to notSupported from WAComponent, so a channel subclass overrides only what it supports
 * and callers of the rest still get a reply. Methods without a callback pass null, and those that
 * return a value return a fixed default. No state is kept here.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * SOC 模块组件：渠道未实现的接口通过回调（或日志）报告不支持
 */
public abstract class WAISocial extends WAComponent {

    /**
     * The default ignores the content, the api flag and extInfo and only reports the call as
     * unsupported through callback.
     */
    public void share(Activity activity, WAShareContent content, boolean api, String extInfo, WACallback<WAShareResult> callback) {
        notSupported("share", callback);
    }

    public void appInvite(Activity activity, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {
        notSupported("appInvite", callback);
    }

    /**
     * duration matters only to subclasses; the default never reads it.
     */
    public void queryInvitableFriends(Activity activity, long duration, WACallback<WAFriendsResult> callback) {
        notSupported("queryInvitableFriends", callback);
    }

    /**
     * The callback comes before extInfo in this signature, unlike the group methods, so an
     * override must keep this parameter order.
     */
    public void sendRequest(Activity activity, String requestType, String title, String message, String objectId, List<String> receiptIds, WACallback<WARequestSendResult> callback, String extInfo) {
        notSupported("sendRequest", callback);
    }

    /**
     * The ids list is not read by the default; only callback is used.
     */
    public void gameInvite(Activity activity, String title, String message, List<String> ids, WACallback<WAInviteResult> callback) {
        notSupported("gameInvite", callback);
    }

    /**
     * Takes no Activity, and the received ids arrive as a Collection, so any list or set of ids
     * fits; the default reports unsupported.
     */
    public void createInviteRecord(String requestId, Collection<String> receivedIds, WACallback<WAResult> callback) {
        notSupported("createInviteRecord", callback);
    }

    /**
     * Default report only; an override would decide when an install reward is claimed.
     */
    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
        notSupported("inviteInstallReward", callback);
    }

    /**
     * eventName is not read by the default; the callback gets the unsupported report.
     */
    public void inviteEventReward(String eventName, WACallback<WAResult> callback) {
        notSupported("inviteEventReward", callback);
    }

    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
        notSupported("queryFriends", callback);
    }

    public void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        notSupported("queryFBGraphObjects", callback);
    }

    public void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {
        notSupported("fbSendGift", callback);
    }

    public void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {
        notSupported("fbAskForGift", callback);
    }

    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        notSupported("fbQueryReceivedGifts", callback);
    }

    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        notSupported("fbQueryAskForGiftRequests", callback);
    }

    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        notSupported("fbDeleteRequest", callback);
    }

    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
        notSupported("signInGame", callback);
    }

    /**
     * Has no callback, so notSupported gets null and can only use its no-callback path.
     */
    public void signOutGame() {
        notSupported("signOutGame", null);
    }

    /**
     * Returns false by default, so a channel without game services always looks signed out.
     */
    public boolean isGameSignedIn() {
        return false;
    }

    public void unlockAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        notSupported("unlockAchievement", callback);
    }

    public void increaseAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        notSupported("increaseAchievement", callback);
    }

    public void setStepsAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        notSupported("setStepsAchievement", callback);
    }

    public void revealAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        notSupported("revealAchievement", callback);
    }

    /**
     * forceReload is not read by the default; the callback receives the report.
     */
    public void loadAchievements(boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        notSupported("loadAchievements", callback);
    }

    /**
     * Returns 400 as the failure code after reporting; a subclass that shows an achievement screen
     * returns its own code.
     */
    public int displayAchievement(Activity activity) {
        notSupported("displayAchievement", null);
        return 400;
    }

    /**
     * Same default as the one-argument form, except that the report also goes to callback.
     */
    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        notSupported("displayAchievement", callback);
        return 400;
    }

    public void getGroupByGid(Activity activity, String[] groupIds, String extInfo, WACallback<WAGroupResult> callback) {
        notSupported("getGroupByGid", callback);
    }

    public void getCurrentAppLinkedGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
        notSupported("getCurrentAppLinkedGroup", callback);
    }

    public void getCurrentUserGroup(Activity activity, String extInfo, WACallback<WAGroupResult> callback) {
        notSupported("getCurrentUserGroup", callback);
    }

    /**
     * The callback carries a Boolean for membership rather than a WAResult.
     */
    public void isCurrentUserGroupMember(Activity activity, String gid, String extInfo, WACallback<Boolean> callback) {
        notSupported("isCurrentUserGroupMember", callback);
    }

    public void joinGroup(Activity activity, String gid, String extInfo, WACallback<WAResult> callback) {
        notSupported("joinGroup", callback);
    }

    /**
     * Has no callback, so the report goes through notSupported with null.
     */
    public void openGroupPage(Activity activity, String groupUri, String extInfo) {
        notSupported("openGroupPage", null);
    }

    /**
     * The callback type is String; the default sends no string, only the unsupported report.
     */
    public void queryInitInfoIntent(Activity activity, WACallback<String> callback) {
        notSupported("queryInitInfoIntent", callback);
    }

    public void queryUserDetail(Activity activity, String platformId, WACallback<String> callback) {
        notSupported("queryUserDetail", callback);
    }

    public void inviteFriendUI(Activity activity, String inviteContent, WACallback<WARequestSendResult> callback) {
        notSupported("inviteFriendUI", callback);
    }

    /**
     * score is a String and the callback returns an Integer; the default reads neither.
     */
    public void uploadScore(Activity activity, int topnid, String score, WACallback<Integer> callback) {
        notSupported("uploadScore", callback);
    }

    public void queryRankFriend(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback) {
        notSupported("queryRankFriend", callback);
    }

    public void queryGlobalRankList(Activity activity, int topnid, boolean orderby, WACallback<WARankResult> callback) {
        notSupported("queryGlobalRankList", callback);
    }

    public void queryGlobalRankListUI(Activity activity, int topnid, WACallback<Integer> callback) {
        notSupported("queryGlobalRankListUI", callback);
    }

    /**
     * Unlike every other method, the default does nothing and reports nothing, so a channel with
     * no share entry needs no override.
     */
    public void entryShareInit(Activity activity, Intent intent) {
    }
}
