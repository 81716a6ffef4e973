package com.wa.sdk.social.model;

/**
 * 社交接口数据，由实现该接口的渠道组件使用
 */
public class WAShareContent {
}
