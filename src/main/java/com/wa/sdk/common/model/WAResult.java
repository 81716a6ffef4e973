/*
 * Base result type carrying a status code and a message; data has no accessor here and is left to
 * subclasses, which use it directly.
 */
package com.wa.sdk.common.model;

/**
 * 接口结果基类：状态码、消息和数据
 */
public class WAResult {
    private int code;
    private String message;
    protected Object data;

    /**
     * Leaves code at 0 and message null.
     */
    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // data is left out of the text.
        return "WAResult{code=" + code + ", message='" + message + "'}";
    }
}
