// Stand-in for the Facebook SDK's GameRequestDialog: the user sends the request to the recipients
// the game chose; FacebookService keeps it and the result carries its id and recipients.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookService;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Result answer(AccessToken token, GameRequestContent content) throws Exception {
        // No friend picker here, so recipients must be set, unlike the SDK dialog, which lets the
        // user pick them.
        return new Result(FacebookService.sendRequest(token, content), content.getRecipients());
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
