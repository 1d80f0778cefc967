/*
 * Holds one sub-order row of the schedule list as plain string and number fields with getters and
 * setters and no validation. Status, trip status and refund flag are strings, so callers compare
 * them as text rather than numerically. The departure time is a Timestamp object, unlike the Long
 * milliseconds in InterScheduleSubListProvideIDEntity.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.entity.Timestamp;

/**
 * 调度列表中的子订单
 */
public class InterScheduleSubListEntity {
    private String orderNo;
    private String userFlag; //订单所属人
    private String status; //订单状态
    private String tripStatus; //行程状态
    /**
     * Stored as a string, not a boolean, and its allowed values are not checked here.
     */
    private String isRefundFlag; //是否退款
    /**
     * Typed as the project's Timestamp, while mergeDepartTime is a separate plain string; the two
     * are set independently and nothing here keeps them consistent.
     */
    private Timestamp departTime;
    private String mergeDepartTime;
    private String departTitle;
    private String arriveTitle;
    private String lineName;
    /**
     * A primitive int, so a row whose value was never set reads as 0 rather than null.
     */
    private int numbers; //人数
    /**
     * Kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    private String price;
    private String tipsMessage;
    /**
     * Plain string with no format check; setUserMobile stores whatever it is given.
     */
    private String userMobile;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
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

    public String getIsRefundFlag() {
        return isRefundFlag;
    }

    public void setIsRefundFlag(String isRefundFlag) {
        this.isRefundFlag = isRefundFlag;
    }

    public Timestamp getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Timestamp departTime) {
        this.departTime = departTime;
    }

    public String getMergeDepartTime() {
        return mergeDepartTime;
    }

    public void setMergeDepartTime(String mergeDepartTime) {
        this.mergeDepartTime = mergeDepartTime;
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

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTipsMessage() {
        return tipsMessage;
    }

    public void setTipsMessage(String tipsMessage) {
        this.tipsMessage = tipsMessage;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
