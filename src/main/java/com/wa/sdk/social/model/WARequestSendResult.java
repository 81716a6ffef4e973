/*
 * Base for the invite and gifting results, adding a request id and a recipient list to WAResult.
 * Both start null, and setRecipients stores the given list reference itself, so later changes to
 * that list show here.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

/**
 * 游戏请求发送结果：请求 id 和收件人
 */
public class WARequestSendResult extends WAResult {
    private String requestId;
    private List<String> recipients;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }
}
