/*
 * Immutable result value pairing a response code with a message; isSuccess compares the code with
 * IabClient.RESPONSE_OK.
 */
package com.wa.sdk.gg.pay.iab;

/**
 * Google 内购操作结果：响应码和消息
 */
public class IabStatus {

    private final int response;
    private final String message;

    public IabStatus(int response, String message) {
        this.response = response;
        // The code is appended to the text, e.g. (-1005, "Purchase canceled") gives "Purchase
        // canceled (response: -1005)".
        this.message = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabClient.RESPONSE_OK;
    }

    @Override
    public String toString() {
        return "IabStatus: " + message;
    }
}
