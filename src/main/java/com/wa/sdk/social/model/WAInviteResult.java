package com.wa.sdk.social.model;

/**
 * 游戏邀请结果：请求 id 和被邀请人
 */
public class WAInviteResult extends WARequestSendResult {
}
