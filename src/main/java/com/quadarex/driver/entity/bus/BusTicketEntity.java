/*
 * The result of checking a ticket: the paid amount, the boarding and alighting stops, the schedule
 * and order times, and a list of passenger name-value rows. Amounts are kept as strings, and times
 * use the app's Timestamp type. Java serialization of this object also serializes Timestamp and
 * each TicketPassengerInfoItem, so it works only while those types are Serializable.
 */
package com.quadarex.driver.entity.bus;

import com.google.gson.annotations.SerializedName;
import com.quadarex.driver.entity.Timestamp;

import java.io.Serializable;
import java.util.List;

/**
 * 验票结果
 */
public class BusTicketEntity implements Serializable {
    /**
     * Kept as text, so the amount is shown as given with no floating-point rounding on the way in.
     */
    private String payPrice; //实付金额
    private String departStation; //上车站
    private String arriveStation; //下车站
    private Timestamp busScheduleTime; //班次时间
    private Timestamp createTime; //下单时间
    /**
     * The annotation repeats the field name as the key, so parsing stays fixed even if the field
     * is renamed.
     */
    @SerializedName("ticketPassengerInfoItemList")
    private List<TicketPassengerInfoItem> ticketPassengerInfoItemList; //乘客信息

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDepartStation() {
        return departStation;
    }

    public void setDepartStation(String departStation) {
        this.departStation = departStation;
    }

    public String getArriveStation() {
        return arriveStation;
    }

    public void setArriveStation(String arriveStation) {
        this.arriveStation = arriveStation;
    }

    public Timestamp getBusScheduleTime() {
        return busScheduleTime;
    }

    public void setBusScheduleTime(Timestamp busScheduleTime) {
        this.busScheduleTime = busScheduleTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public List<TicketPassengerInfoItem> getTicketPassengerInfoItemList() {
        return ticketPassengerInfoItemList;
    }

    public void setTicketPassengerInfoItemList(List<TicketPassengerInfoItem> ticketPassengerInfoItemList) {
        this.ticketPassengerInfoItemList = ticketPassengerInfoItemList;
    }
}
