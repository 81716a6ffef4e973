/*
 * Manages Facebook invite rewards through one shared instance. sendInviteRecord starts a login and
 * leaves recording to CreateInviteRecordCallback, while checkInstallReward starts a login with
 * CheckInstallRewardLoginCallback. createInviteReward skips login and asks the WA common module
 * for an event reward directly. requestInstallReward skips the game-request query when a per-user
 * flag in the wa_sdk_config preferences is already true. joinIds builds the comma-separated id
 * strings that the callbacks send.
 */
package com.wa.sdk.fb.social.invite;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.fb.FbBaseManager;
import com.wa.sdk.fb.FbConfig;
import com.wa.sdk.fb.social.FbSocialManager;

import java.util.Collection;

public class InviteRewardManager extends FbBaseManager {

    private static InviteRewardManager instance = null;

    public static InviteRewardManager getInstance() {
        synchronized (InviteRewardManager.class) {
            if (instance == null) {
                instance = new InviteRewardManager();
            }
            return instance;
        }
    }

    private InviteRewardManager() {
    }

    public void sendInviteRecord(String inviterId, Collection<String> invitees, WACallback callback) {
        login(null, new CreateInviteRecordCallback(this, callback, inviterId, invitees));
    }

    public void checkInstallReward(Activity activity, WACallback callback) {
        login(null, new CheckInstallRewardLoginCallback(this, activity, callback));
    }

    public void createInviteReward(String eventName, WACallback callback) {
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.2", "WA common module not supported");
            if (callback != null) {
                callback.onError(400, "Create invite reward error: WA common module not supported", null, null);
            }
        } else {
            common.inviteEventReward(WAConstants.CHANNEL_FACEBOOK, eventName, callback);
        }
    }

    private String getRewardStatusKey(String platformUserId) {
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.2", "WA common module not supported");
            // Without the common module the key falls back to an empty string, so the flag is read
            // under that same key for every user.
            return "";
        } else {
            return common.getInviteRewardStatusSPKey(WAConstants.CHANNEL_FACEBOOK, platformUserId);
        }
    }

    /**
     * Example: ["a", "b"] builds "a,b,", and the trailing comma is then removed to give "a,b".
     * Null or empty input returns an empty string, and a null element is appended as the text
     * null.
     */
    String joinIds(Collection<String> idsCollection) {
        if (idsCollection == null || idsCollection.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : idsCollection) {
            sb.append(id).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    final void requestInstallReward(Activity activity, WACallback callback) {
        WASharedPrefHelper prefHelper = WASharedPrefHelper.newInstance(activity, "wa_sdk_config");
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The current access token must be non-null here because its user id is read without a
        // check; the key is per Facebook user.
        String key = getRewardStatusKey(token.getUserId());
        boolean hasRequested = prefHelper.getBoolean(key, false);
        if (hasRequested) {
            LogUtil.i(FbConfig.TAG, "WAFBInviteReward-- Facebook invite install reward has been sent to server.");
            if (callback != null) {
                // When the flag is already set, this reports success with a null result without
                // contacting Facebook.
                callback.onSuccess(200, "Facebook invite install reward has been sent to server.", null);
            }
            return;
        }
        FbSocialManager.getInstance().queryGameRequests(activity, "", new InstallRewardCallback(this, callback, prefHelper, key, token));
    }
}
