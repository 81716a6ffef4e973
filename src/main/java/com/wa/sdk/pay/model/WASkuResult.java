package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 商品查询结果，支付渠道的结果类继承它并带上商品列表
 */
public class WASkuResult extends WAResult {
}
