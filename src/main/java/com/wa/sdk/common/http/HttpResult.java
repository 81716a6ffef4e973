/*
 * Immutable pair of an HTTP status code and a response body of type T, fixed at construction.
 */
package com.wa.sdk.common.http;

public class HttpResult<T> {
    private final int responseCode;
    private final T responseData;

    public HttpResult(int responseCode, T responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getResponseData() {
        return responseData;
    }
}
