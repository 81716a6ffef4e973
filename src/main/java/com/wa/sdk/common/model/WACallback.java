/*
 * Completion contract for SDK calls: success with a code and result, cancellation, or an error.
 */
package com.wa.sdk.common.model;

/**
 * 接口回调
 *
 * @param <T> 结果数据类型
 */
public interface WACallback<T> {

    void onSuccess(int code, String message, T result);

    void onCancel();

    void onError(int code, String message, T result, Throwable throwable);
}
