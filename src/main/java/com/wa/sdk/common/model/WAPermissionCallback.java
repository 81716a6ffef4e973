/*
 * Receives the outcome of a runtime permission request, or notice that it was cancelled.
 */
package com.wa.sdk.common.model;

/**
 * 运行时权限申请回调
 */
public interface WAPermissionCallback {

    void onCancel();

    void onRequestPermissionResult(String[] permissions, boolean[] grantResults);
}
