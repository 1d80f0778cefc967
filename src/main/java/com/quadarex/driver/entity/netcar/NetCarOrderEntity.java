/*
 * Holds one row of the ride-hailing order list as eight string fields with getters and setters and
 * no conversion or validation; numbers, times and markup all stay raw text for the caller to
 * interpret.
 */
package com.quadarex.driver.entity.netcar;

/**
 * 网约车订单列表项
 */
public class NetCarOrderEntity {
    private String orderNo;
    private String status; //订单状态
    private String tripStatus; //行程状态
    /**
     * Holds HTML markup as received, so it needs an HTML renderer rather than being shown as plain
     * text.
     */
    private String statusDescribe; //状态描述（html）
    /**
     * Milliseconds stored as a string; parse it to a long before building a date.
     */
    private String departTime; //出发时间（毫秒）
    private String departTitle;
    private String arriveTitle;
    /**
     * Text amount; parsing it is left to the caller.
     */
    private String payPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public void setStatusDescribe(String statusDescribe) {
        this.statusDescribe = statusDescribe;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getDepartTitle() {
        return departTitle;
    }

    public void setDepartTitle(String departTitle) {
        this.departTitle = departTitle;
    }

    public String getArriveTitle() {
        return arriveTitle;
    }

    public void setArriveTitle(String arriveTitle) {
        this.arriveTitle = arriveTitle;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
