package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 社交接口结果，由实现该接口的渠道组件填写
 */
public class WAGroupResult extends WAResult {
}
