/*
 * Kinds of social request; FbInviteManager builds a WAInviteResult only for INVITE.
 */
package com.wa.sdk.fb.social;

/**
 * 正在进行的 Facebook 社交请求：赠送/索要礼物、游戏邀请、其他游戏请求
 */
public enum RequestType {
    GIFTING,
    INVITE,
    REQUEST
}
