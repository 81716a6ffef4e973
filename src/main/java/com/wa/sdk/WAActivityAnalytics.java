package com.wa.sdk;

/**
 * 活动统计，由支持该功能的渠道通用组件返回
 */
public class WAActivityAnalytics {
}
