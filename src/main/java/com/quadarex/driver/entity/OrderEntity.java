/*
 * One row of an order list: every order-detail field plus a status text.
 */
package com.quadarex.driver.entity;

/**
 * 订单列表项：订单详情加上状态描述
 */
public class OrderEntity extends OrderDetailEntity {
    /**
     * Holds HTML markup, so it goes through an HTML parser before display rather than being set as
     * plain text.
     */
    private String statusDescribe; //状态描述（html）

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public void setStatusDescribe(String statusDescribe) {
        this.statusDescribe = statusDescribe;
    }
}
