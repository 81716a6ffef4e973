/*
 * Single-method callback through which a user request hands back its result.
 */
package com.wa.sdk.wa.user.login;

import com.wa.sdk.common.model.WAResult;

/**
 * SDK 服务器用户请求的结果回调（在主线程调用）。code 为 200 时 message 是整个响应 JSON，
 * 否则是服务器的提示信息。
 */
public interface ResultCallback {

    void onResult(WAResult result);
}
