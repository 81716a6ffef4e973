/*
 * Runs after the login started by InviteRewardManager.sendInviteRecord and, on success, asks the
 * WA common module to record that inviterId invited the given ids, joined into one comma-separated
 * string. The caller's callback is handed straight to createInviteRecord, so the server's answer
 * goes to the caller without passing back through this class. Login cancels and errors are
 * forwarded to that same callback.
 */
package com.wa.sdk.fb.social.invite;

import android.util.Log;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;

import java.util.Collection;

class CreateInviteRecordCallback implements WACallback<WAResult> {

    final InviteRewardManager manager;

    final WACallback callback;

    final String inviterId;

    final Collection<String> invitees;

    CreateInviteRecordCallback(InviteRewardManager manager, WACallback callback, String inviterId, Collection<String> invitees) {
        this.manager = manager;
        this.callback = callback;
        this.inviterId = inviterId;
        this.invitees = invitees;
    }

    @Override
    public void onSuccess(int code, String msg, WAResult result) {
        onRequestSuccess(code, msg, result);
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String msg, WAResult result, Throwable tr) {
        onRequestError(errCode, msg, result, tr);
    }

    public void onRequestSuccess(int code, String msg, WAResult result) {
        // The common module is looked up on each success; when it is absent, the failure is logged
        // and reported as error 400 and no record is created.
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_COMMON);
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.2", "WA common module not supported");
            if (this.callback != null) {
                this.callback.onError(400, "Create invite reward error: WA common module not supported", null, null);
            }
        } else {
            common.createInviteRecord(WAConstants.CHANNEL_FACEBOOK, inviterId, manager.joinIds(invitees), this.callback);
        }
    }

    public void onRequestError(int errCode, String msg, WAResult result, Throwable tr) {
        if (this.callback != null) {
            // Unlike the success path, this forwards the login result and throwable unchanged.
            this.callback.onError(errCode, msg, result, tr);
        }
    }
}
