// Stand-in for the Facebook SDK's AppInviteDialog: the user sends the app invite, which
// FacebookService keeps beside the posts.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookService;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {

    public AppInviteDialog(Activity activity) {
        super(activity);
    }

    /**
     * Unlike the SDK dialog, no user acts here: the invite goes through FacebookService and
     * didComplete is always true.
     */
    @Override
    protected Result answer(AccessToken token, AppInviteContent content) throws Exception {
        FacebookService.post(token, new JSONObject().put("applink", content.getApplinkUrl())
                .put("preview", content.getPreviewImageUrl()));
        Bundle data = new Bundle();
        data.putBoolean("didComplete", true);
        return new Result(data);
    }

    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
