package com.wa.sdk.social.model;

/**
 * 赠送或索要礼物的请求结果：请求 id 和收件人
 */
public class WAGiftingResult extends WARequestSendResult {
}
