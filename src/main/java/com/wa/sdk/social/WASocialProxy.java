/*
 * Routes every social feature call to a per-platform WAISocial component and reports a uniform
 * error when that platform has none. Most methods follow the same shape: ask WAComponentFactory
 * for the component matching the given plaf and MODULE_SOCIAL, and forward the arguments if one
 * comes back. If none comes back, they pass onError(400, message, null, null) to the callback,
 * write a log line, or both, depending on the method. The Facebook-specific methods ignore any
 * platform argument and always look up CHANNEL_FACEBOOK. getCurrChannel and entryShareInit instead
 * walk the social components registered in WASdkProperties. The class holds no state of its own,
 * so no call order is required between its methods.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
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
import java.util.Map;

/**
 * Static-only facade with no fields. Each call performs a fresh factory lookup, so whatever the
 * factory returns for plaf at that moment decides whether the call is forwarded or rejected.
 */
public class WASocialProxy {

    /**
     * Availability means only that the factory produced a component for plaf and the social
     * module. Nothing is invoked on it. If the factory returned an object that is not a WAISocial,
     * the cast would throw ClassCastException rather than return false.
     */
    public static boolean isAvailable(String plaf) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        return social != null;
    }

    //获取当前平台的channel（优先返回非WINGA的平台）
    public static String getCurrChannel(){

        // Stays the empty string when no social component is registered, so callers must treat ""
        // as "no channel".
        String currChannel = "";

        // The map holds the components registered for the social module. Its iteration order
        // decides which non-WA platform wins when more than one is registered.
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_SOCIAL);
        // Each visited component overwrites currChannel, so the result is the first non-WA
        // platform met. If every entry is WA, the result is the last one visited. Example: entries
        // visited as WA then X stop at X and return X. A map with only WA returns WA.
        for (WAComponent waComponent : supportedComponent.values()) {
            currChannel = waComponent.getPlaf();
            // Comparison is exact and case-sensitive against CHANNEL_WA, and getPlaf() is the
            // receiver, so it is dereferenced for every visited component.
            if (!currChannel.equals(WAConstants.CHANNEL_WA)) {
                break;
            }
        }

        return currChannel;

    }

    /**
     * 分享链接
     *
     * @param activity     activity
     * @param plaf  平台
     * @param content      分享内容
     * @param api          是否使用api分享
     * @param extInfo      扩展信息
     * @param callback     回调
     */
    public static void share(Activity activity, String plaf, WAShareContent content, boolean api, String extInfo, WACallback<WAShareResult> callback) {
        // Resolved on every call. A platform whose social component is absent is detected here,
        // before any argument is inspected.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);
        // The callback is optional. With a null callback, a missing platform makes the call a
        // silent no-op here because this method writes no log line.
        if (social == null) {
            if (callback != null) {
                // 400 is the code every callback-based method in this class uses for a missing
                // platform. The message embeds plaf, and the last two onError arguments are always
                // null in this path.
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // Arguments pass through unchanged, including the api flag that picks API sharing and
            // the free-form extInfo. Success and failure are reported by the component through the
            // same callback.
            social.share(activity, content, api, extInfo, callback);
        }
    }

    /**
     * social扩展方法
     *
     *
     * @param plaf     平台
     * @param activity Activity
     * @param appLinkUrl AppInvite链接
     * @param previewImageUrl AppInvite前景图
     * @param callback    WACallback
     */

    public static void appInvite(Activity activity, String plaf, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {

        // Same lookup and missing-platform handling as share. The app link URL and preview image
        // URL are not checked here.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // The component receives the activity first and plaf is dropped, because the component
            // is already bound to its platform.
            social.appInvite( activity, appLinkUrl, previewImageUrl, callback) ;
        }
    }

    /**
     *
     * @param plaf      平台
     * @param activity  Activity
     * @param duration  时长
     * @param callback
     */

    public static void queryInvitableFriends(Activity activity, String plaf, long duration, WACallback<WAFriendsResult> callback) {
        // duration is a long passed through as-is. This class applies no unit, range, zero or
        // negative check.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // Result delivery, including any empty friend list, is entirely up to the component
            // through the WAFriendsResult callback.
            social.queryInvitableFriends( activity, duration, callback) ;
        }
    }

    /**
     *
     * @param plaf      平台
     * @param activity  Activity
     * @param requestType   请求类型
     * @param title         标题
     * @param message       信息
     * @param objectId      对象id
     * @param receiptIds    接收人ids
     * @param callback
     * @param extInfo       扩展信息
     */
    public static void sendRequest(Activity activity, String plaf, String requestType, String title, String message, String objectId, List<String> receiptIds, WACallback<WARequestSendResult> callback, String extInfo) {
        // Parameter order places callback before extInfo, and the forwarded call keeps that order.
        // Swapping them at a call site would not compile, because the types differ.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // receiptIds and objectId are handed over without null or empty checks, so their
            // meaning for the chosen requestType is defined by the component.
            social.sendRequest( activity, requestType, title, message, objectId, receiptIds, callback, extInfo);
        }
    }

    /**
     *
     * @param plaf      平台
     * @param activity  Activity
     * @param title     Invite标题
     * @param message   Invite内容
     * @param ids       ids
     * @param callback
     */
    public static void gameInvite(Activity activity, String plaf, String title, String message, List<String> ids, WACallback<WAInviteResult> callback) {
        // Same dispatch pattern. ids may be any list the caller supplies, including an empty one.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // title, message and ids reach the component unchanged, and the WAInviteResult
            // callback is the only result channel.
            social.gameInvite(activity, title, message, ids, callback);
        }
    }
    /**
     * Forwards only requestId, receivedIds and callback to the component. Its effect therefore
     * matches the overload without a Context parameter below.
     */
    public static void createInviteRecord(Context context, String plaf, String requestId, Collection<String> receivedIds, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // receivedIds is a Collection rather than a List, so any collection type the caller
            // holds can be passed straight through.
            social.createInviteRecord( requestId, receivedIds, callback);
        }
    }
    /**
     * Context-free variant with identical lookup, error reporting and forwarding.
     */
    public static void createInviteRecord(String plaf, String requestId, Collection<String> receivedIds, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.createInviteRecord( requestId, receivedIds, callback);
        }
    }
    /**
     * Same missing-platform handling. On success the component alone decides what reward result
     * reaches the callback.
     */
    public static void inviteInstallReward(Activity activity, String plaf, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // Only the activity and callback are forwarded. No reward parameters are built in this
            // class.
            social.inviteInstallReward( activity, callback);
        }

    }

    /**
     * Forwards eventName and callback only. It behaves the same as the overload without an
     * Activity below.
     */
    public static void inviteEventReward(Activity activity, String plaf, String eventName, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // eventName is passed as-is, so an empty or null name reaches the component unchanged.
            social.inviteEventReward( eventName, callback);
        }
    }
    /**
     * Activity-free variant of the event reward call, with identical lookup and error path.
     */
    public static void inviteEventReward(String plaf, String eventName, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.inviteEventReward( eventName, callback);
        }
    }

    /**
     * Same lookup pattern as queryInvitableFriends but takes no duration. The component fills the
     * WAFriendsResult.
     */
    public static void queryFriends(Activity activity, String plaf, WACallback<WAFriendsResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.queryFriends( activity, callback);
        }
    }

    /**
     * Facebook-only: there is no plaf parameter and the lookup always uses CHANNEL_FACEBOOK. It
     * therefore fails with 400 whenever no Facebook social component is available, whatever
     * platform the app otherwise uses.
     */
    public static void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        // The channel constant is used both for the lookup and, below, in the error text, so the
        // message always names the Facebook channel.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            // objectType is forwarded without validation.
            social.queryFBGraphObjects( activity, objectType, callback);
        }
    }

    /**
     * Facebook-only gift sending. receipts lists the recipients and objectId the gifted object,
     * both passed through unchecked.
     */
    public static void fbSendGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.fbSendGift( activity, title, message, objectId, receipts, callback);
        }
    }

    /**
     * Mirror of fbSendGift with the same parameters and the same WAGiftingResult callback type.
     * Only the forwarded method differs.
     */
    public static void fbAskForGift(Activity activity, String title, String message, String objectId, List<String> receipts, WACallback<WAGiftingResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.fbAskForGift( activity, title, message, objectId, receipts, callback);
        }
    }

    /**
     * Facebook-only query. The WAFBGameRequestResult callback receives what the component finds,
     * or the 400 error when Facebook is absent.
     */
    public static void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.fbQueryReceivedGifts( activity, callback);
        }
    }

    /**
     * Same shape as fbQueryReceivedGifts but forwards to the ask-for-gift query.
     */
    public static void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.fbQueryAskForGiftRequests( activity, callback);
        }
    }
    /**
     * Deletes a request by requestId through the Facebook component. The id is not checked here.
     */
    public static void fbDeleteRequest(Activity activity,String requestId, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(WAConstants.CHANNEL_FACEBOOK, WAConstants.MODULE_SOCIAL) ;

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + WAConstants.CHANNEL_FACEBOOK + "\" not found module named \"SOC\"", null, null);
            }
        } else {
            social.fbDeleteRequest(activity, requestId, callback);
        }
    }


    /**
     * Unlike the earlier methods, a missing platform is both reported to the callback and logged.
     */
    public static void signInGame(Activity activity, String plaf, WACallback<WAPlayer> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            // The log line is written even when the callback is null, so the failure stays visible
            // without a callback.
            LogUtil.e(WAConstants.TAG, "Sign in game service failed: Platform \"" + plaf + "\" not found");
        } else {
            social.signInGame(activity, callback);
        }
    }

    /**
     * No callback exists here. A missing platform is only logged, and the caller gets no signal.
     */
    public static void signOutGame(String plaf){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Sign out game service failed: Platform \"" + plaf + "\" not found");
        } else {
            social.signOutGame();
        }
    }

    /**
     * Achievement update with the same dual report (callback error plus log) when plaf has no
     * social component.
     */
    public static void unlockAchievement(String plaf, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Unlock achievement failed: Platform \"" + plaf + "\" not found");
        } else {
            social.unlockAchievement( achievementId, callback);
        }
    }

    /**
     * numSteps is forwarded as given. This class does not reject zero or negative step counts.
     */
    public static void increaseAchievement(String plaf, String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Increase achievement failed: Platform \"" + plaf + "\" not found");
        } else {
            social.increaseAchievement( achievementId, numSteps, callback);
        }
    }

    /**
     * Returns a status int instead of using a callback. 400 means the platform was not found. Any
     * other value is whatever the component's displayAchievement returns.
     */
    public static int displayAchievement(Activity activity, String plaf) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            return 400;
        } else {
            return social.displayAchievement( activity);
        }
    }

    /**
     * Callback overload that still returns the int status. When the platform is missing it returns
     * 400 and logs without invoking the callback, so callers must check the return value as well.
     */
    public static int displayAchievement(Activity activity, String plaf, WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            return 400;
        } else {
            return social.displayAchievement( activity, callback);
        }
    }

    /**
     * Missing platform yields false, so "not signed in" and "no such platform" look the same to
     * the caller.
     */
    public static boolean isGameSignedIn(String plaf){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        boolean result;
        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            result = false;
        } else {
            result = social.isGameSignedIn();

        }
        return result;
    }

    /**
     * Sets an absolute step count rather than adding one, with the same error path as
     * increaseAchievement.
     */
    public static void setStepsAchievement(String plaf, String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Set achievement steps failed: Platform \"" + plaf + "\" not found");
        } else {
            social.setStepsAchievement( achievementId, numSteps, callback);
        }
    }


    /**
     * Same lookup and dual reporting. achievementId is forwarded unchanged.
     */
    public static void revealAchievement(String plaf, String achievementId, WACallback<WAUpdateAchievementResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Reveal achievement failed: Platform \"" + plaf + "\" not found");
        } else {
            social.revealAchievement( achievementId, callback);
        }
    }

    /**
     * forceReload is passed through, and whether it bypasses any cache is the component's choice.
     */
    public static void loadAchievements(String plaf, boolean forceReload, WACallback<WALoadAchievementResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Load achievements failed: Platform \"" + plaf + "\" not found");
        } else {
            social.loadAchievements( forceReload, callback);
        }
    }


    /**
     * groupIds is an array forwarded without null or length checks. The result arrives as a
     * WAGroupResult.
     */
    public static void getGroupByGid(Activity activity, String plaf, String[] groupIds, String extInfo, WACallback<WAGroupResult> callback){

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Get group by id failed: Platform \"" + plaf + "\" not found");
        } else {
            social.getGroupByGid(activity,groupIds,extInfo,callback);
        }

    }

    /**
     * Same pattern. Only activity, extInfo and callback reach the component.
     */
    public static void getCurrentAppLinkedGroup(Activity activity, String plaf, String extInfo, WACallback<WAGroupResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Get Current app linked group failed: Platform \"" + plaf + "\" not found");
        } else {
            social.getCurrentAppLinkedGroup(activity,extInfo,callback);
        }

    }

    /**
     * Same pattern as getCurrentAppLinkedGroup, forwarding to the user-group query.
     */
    public static void getCurrentUserGroup(Activity activity, String plaf, String extInfo, WACallback<WAGroupResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Get current user group failed: Platform \"" + plaf + "\" not found");
        } else {
            social.getCurrentUserGroup(activity,extInfo,callback);
        }

    }

    /**
     * The callback carries a Boolean membership answer. A missing platform produces onError
     * instead of a false value.
     */
    public static void isCurrentUserGroupMember(Activity activity, String plaf, String gid, String extInfo, WACallback<Boolean> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Get current user if member of group failed: Platform \"" + plaf + "\" not found");
        } else {
            social.isCurrentUserGroupMember(activity,gid,extInfo,callback);
        }

    }


    /**
     * Join request for gid with the same dual reporting when the platform is missing.
     */
    public static void joinGroup(Activity activity, String plaf, String gid, String extInfo, WACallback<WAResult> callback){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Join group failed: Platform \"" + plaf + "\" not found");
        } else {
            social.joinGroup(activity,gid,extInfo,callback);
        }

    }

    /**
     * Fire-and-forget: there is no callback, and a missing platform is only logged.
     */
    public static void openGroupPage(Activity activity, String plaf, String groupUri, String extInfo){
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Open group page failed: Platform \"" + plaf + "\" not found");
        } else {
            social.openGroupPage(activity,groupUri,extInfo);
        }

    }

    /**
     * From here on, a missing platform is only logged and the callback is never invoked. A caller
     * waiting on it receives no error.
     */
    public static void queryInitInfoIntent(Activity activity,String plaf,WACallback<String> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Query Init Info Intent failed: Platform \"" + plaf + "\" not found");

        } else {
            social.queryInitInfoIntent(activity,callback);
        }
    }

    /**
     * platformId is forwarded unchanged. Same log-only failure path.
     */
    public static void queryUserDetail(Activity activity,String plaf,String platformId,WACallback<String> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Query User Detail failed: Platform \"" + plaf + "\" not found");

        } else {
            social.queryUserDetail(activity,platformId,callback);
        }
    }

    /**
     * inviteContent goes to the component as a single string. The callback is not invoked when the
     * platform is missing.
     */
    public static void inviteFriendUI(Activity activity,String plaf,String inviteContent,WACallback<WARequestSendResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Invite Friend UI failed: Platform \"" + plaf + "\" not found");

        } else {
            social.inviteFriendUI(activity,inviteContent,callback);
        }
    }

    /**
     * topnid and score are passed through as given. score is a String here, so any numeric format
     * is the component's concern.
     */
    public static void uploadScore(Activity activity,String plaf,int topnid,String score,WACallback<Integer> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Upload Score failed: Platform \"" + plaf + "\" not found");

        } else {
            social.uploadScore(activity,topnid,score,callback);
        }
    }

    /**
     * orderby is a boolean forwarded unchanged. The WARankResult comes only from the component.
     */
    public static void queryRankFriend(Activity activity,String plaf,int topnid,boolean orderby,WACallback<WARankResult> callback) {

        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Query Rank Friend failed: Platform \"" + plaf + "\" not found");

        } else {
            social.queryRankFriend(activity,topnid,orderby,callback);
        }
    }

    /**
     * Same parameters and log-only failure as queryRankFriend, forwarding to the global list
     * query.
     */
    public static void queryGlobalRankList(Activity activity,String plaf,int topnid,boolean orderby,WACallback<WARankResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Query Global Rank List failed: Platform \"" + plaf + "\" not found");

        } else {
            social.queryGlobalRankList(activity,topnid,orderby,callback);
        }
    }

    /**
     * UI variant taking no orderby. The Integer callback is filled by the component only.
     */
    public static void queryGlobalRankListUI(Activity activity,String plaf,int topnid,WACallback<Integer> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_SOCIAL);

        if (social == null) {
            LogUtil.e(WAConstants.TAG, "Query Global Rank List UI failed: Platform \"" + plaf + "\" not found");

        } else {
            social.queryGlobalRankListUI(activity,topnid,callback);
        }
    }

    /**
     * initialize share service for every supported social component
     *
     * @param activity {@link Activity}
     * @param intent e.g {@link Intent}
     */
    public static void entryShareInit(Activity activity, Intent intent) {
        // Iterates every registered social component rather than one platform, so each available
        // platform gets the same activity and intent.
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_SOCIAL);
        for (WAComponent waComponent : supportedComponent.values()) {
            // Uses each component's own getModule() rather than MODULE_SOCIAL, so the lookup
            // matches the registration entry exactly.
            WAISocial social = (WAISocial) WAComponentFactory.createComponent(waComponent.getPlaf(), waComponent.getModule());
            // Components the factory cannot create are skipped without any log or error, and the
            // remaining ones still run.
            if (social != null) {
                social.entryShareInit(activity, intent);
            }
        }
    }
}
