/*
 * Two notifications for account management: one when the logged-in account changes, and one where
 * isBind tells a binding from an unbinding.
 */
package com.wa.sdk.user.model;

/**
 * 账号管理回调：切换/新建账号后的登录结果，绑定/解绑结果
 */
public interface WAAccountCallback {

    void onLoginAccountChanged(WALoginResult result);

    void onBoundAccountChanged(boolean isBind, WABindResult result);
}
