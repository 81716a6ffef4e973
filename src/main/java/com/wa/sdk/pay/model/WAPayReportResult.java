/*
 * Server answer to a pay report, holding the WA code and message plus the order id and order
 * status.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 支付结果上报的服务器回复：订单号和订单状态
 */
public class WAPayReportResult extends WAResult {

    /** 订单状态：0 未支付，1 支付成功，2 支付失败，3 已取消，4 订单异常 */
    private int orderStatus;
    /**
     * Both fields are filled by setters after construction; orderStatus stays 0 when never set.
     */
    private String orderId;

    public WAPayReportResult(int code, String message) {
        super(code, message);
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Adds the WAResult text after the order fields.
        return "WAPayReportResult{orderId='" + orderId + "', orderStatus=" + orderStatus + "} " + super.toString();
    }
}
