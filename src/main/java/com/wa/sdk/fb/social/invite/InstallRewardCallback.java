/*
 * Handles the user's Facebook game requests, loaded for the install-reward check, and turns them
 * into an install-reward claim. When no requests come back, it reports success and stores true
 * under the per-user key, so requestInstallReward skips the query on later calls. Otherwise it
 * keeps the ids of requests whose data is JSON with actionType "invite" and passes them to the WA
 * common module's inviteInstallReward. The access token's user id and token string go with them,
 * and that call reports to the caller's callback directly.
 */
package com.wa.sdk.fb.social.invite;

import android.util.Log;

import com.facebook.AccessToken;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.social.model.WAFBGameRequestData;
import com.wa.sdk.social.model.WAFBGameRequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class InstallRewardCallback implements WACallback<WAFBGameRequestResult> {

    final InviteRewardManager manager;

    final WACallback callback;

    final WASharedPrefHelper helper;

    /**
     * The same preferences file and key that requestInstallReward read the flag from.
     */
    final String key;

    final AccessToken token;

    InstallRewardCallback(InviteRewardManager manager, WACallback callback, WASharedPrefHelper prefHelper, String key, AccessToken token) {
        this.manager = manager;
        this.callback = callback;
        this.helper = prefHelper;
        this.key = key;
        this.token = token;
    }

    @Override
    public void onSuccess(int code, String msg, WAFBGameRequestResult requests) {
        onRequestsLoaded(code, msg, requests);
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String msg, WAFBGameRequestResult requests, Throwable tr) {
        onRequestsError(errCode, msg, requests, tr);
    }

    public void onRequestsLoaded(int code, String msg, WAFBGameRequestResult requests) {
        List<WAFBGameRequestData> data = requests.getRequests();
        if (data == null || data.isEmpty()) {
            if (this.callback != null) {
                callback.onSuccess(200, "Nobody invite you!", new WAResult(200, "Nobody invite you!"));
            }
            // Nothing to reward: remember it so the check is not repeated
            this.helper.saveBoolean(key, true);
            return;
        }
        // Example: request A with data {"actionType":"invite"} and request B with
        // {"actionType":"gift"} give [A]; requests with empty data, or data that fails to parse as
        // JSON, are skipped silently.
        List<String> inviters = new ArrayList<String>();
        for (WAFBGameRequestData item : data) {
            if (!StringUtil.isEmpty(item.getData())) {
                try {
                    JSONObject extra = new JSONObject(item.getData());
                    String actionType = extra.optString("actionType");
                    if ("invite".equals(actionType)) {
                        inviters.add(item.getId());
                    }
                } catch (JSONException e) {
                }
            }
        }
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.2", "WA common module not supported");
            if (this.callback != null) {
                this.callback.onError(400, "Create invite reward error: WA common module not supported", null, null);
            }
        } else {
            // Called even when no request matched, in which case joinIds sends an empty string;
            // the flag is not saved on this path.
            common.inviteInstallReward(WAConstants.CHANNEL_FACEBOOK, token.getUserId(), token.getToken(), manager.joinIds(inviters), this.callback);
        }
    }

    public void onRequestsError(int errCode, String msg, WAFBGameRequestResult requests, Throwable tr) {
        if (this.callback != null) {
            // The error code and throwable are forwarded, but the request result is not.
            this.callback.onError(errCode, msg, null, tr);
        }
    }
}
