package com.wa.sdk.common;

/**
 * 活动广告页，由支持该功能的渠道通用组件返回
 */
public class WAActivityAdPage {
}
