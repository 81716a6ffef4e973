/*
 * Checked exception that carries an IabStatus, so billing calls can turn a failure straight into a
 * listener result.
 */
package com.wa.sdk.gg.pay.iab;

/**
 * Google 内购操作异常，带操作结果
 */
public class IabBillingException extends Exception {

    private final IabStatus status;

    public IabBillingException(int response, String message) {
        // getMessage keeps the plain text; only the status message gets the response suffix.
        super(message);
        status = new IabStatus(response, message);
    }

    public IabStatus getStatus() {
        return status;
    }
}
