/*
 * Event holding one order-number string, fixed in the constructor and exposed read-only.
 */
package com.quadarex.driver.event;

/**
 * 推送的城际订单变化，携带订单号。
 */
public class PushOrderDetail {
    private String orderNo;

    public PushOrderDetail(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
