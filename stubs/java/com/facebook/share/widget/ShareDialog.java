// Stand-in for the Facebook SDK's ShareDialog: the user posts the link on their feed, which
// FacebookService keeps.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookService;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONObject;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Sharer.Result answer(AccessToken token, ShareLinkContent content) throws Exception {
        // Needs a signed-in token here, unlike the SDK's share dialog, which works without app
        // login.
        return new Sharer.Result(FacebookService.post(token, new JSONObject()
                .put("link", String.valueOf(content.getContentUrl())).put("message", content.getContentTitle())));
    }
}
