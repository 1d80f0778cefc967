/*
 * One passenger order at a bus stop, held as a Serializable bean. Besides the order fields
 * (number, status, seat count, total and drop-off point), it holds the passenger's name, ID card
 * number and three separate phone numbers. That personal data travels with the object wherever it
 * is serialized or passed.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;

/**
 * 站点的一条乘客订单
 */
public class StationDetailItemEntity implements Serializable {
    private String orderNo; //订单号
    /**
     * A separate String from orderNo; neither field is derived from the other.
     */
    private String identifyId; //唯一标志
    private int status; //订单状态
    /**
     * A primitive int: only 1 marks the row editable, and a missing value reads 0.
     */
    private int isEdit; //1 可编辑
    private String passengerName; //乘客姓名
    private String idCardNo; //身份证号
    /**
     * The orderer, contact and rider numbers are three separate fields and can hold different
     * numbers, so pick the field that matches the action.
     */
    private String userMobile; //下单人手机号
    private String orderContactMobile; //联系人手机号
    private String passMobile; //乘车人手机号
    /**
     * The seat count is an int while the total is text. No per-person price is stored, so a total
     * of "60.00" for 3 riders gives 20.00 only if the caller divides it.
     */
    private int numbers; //人数
    private String totalPrice; //总额
    private String arriveTitle; //下车点
    private String remark; //备注

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getOrderContactMobile() {
        return orderContactMobile;
    }

    public void setOrderContactMobile(String orderContactMobile) {
        this.orderContactMobile = orderContactMobile;
    }

    public String getPassMobile() {
        return passMobile;
    }

    public void setPassMobile(String passMobile) {
        this.passMobile = passMobile;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getArriveTitle() {
        return arriveTitle;
    }

    public void setArriveTitle(String arriveTitle) {
        this.arriveTitle = arriveTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
