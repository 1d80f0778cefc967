/*
 * Holds one sub-order row of the provider-ID schedule list as plain fields with getters and
 * setters. Compared with InterScheduleSubListEntity it drops the status strings for an integer
 * payStatus, stores the departure time as a Long, and adds couponPrice and remark.
 */
package com.quadarex.driver.entity.inter;

/**
 * 云调度列表中的子订单
 */
public class InterScheduleSubListProvideIDEntity {
    private String orderNo;
    private String userFlag; //订单所属人
    /**
     * Primitive int, so an unset value reads as 0, the same as unpaid.
     */
    private int payStatus; //0 未支付 1 已支付
    /**
     * Boxed Long, so it is null when never set; unboxing it into a long without a check throws
     * NullPointerException.
     */
    private Long departTime; //出发时间（毫秒）
    /**
     * Separate string form of a departure time, set independently of departTime.
     */
    private String mergeDepartTime;
    private String departTitle;
    private String arriveTitle;
    private String lineName;
    private int numbers; //人数
    /**
     * Both price and couponPrice are strings; nothing here ties them together or checks that the
     * coupon price is lower.
     */
    private String price;
    private String couponPrice; //券后价
    private String remark; //备注
    /**
     * Stored as given, with no format check.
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

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Long departTime) {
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

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
