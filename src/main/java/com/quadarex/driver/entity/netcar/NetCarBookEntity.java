/*
 * Holds one ride-hailing booked order as plain string fields with getters and setters; since it
 * implements Serializable and every field is a String, an instance serializes whole.
 * NetCarTodayBookEntity extends it without adding fields.
 */
package com.quadarex.driver.entity.netcar;

import java.io.Serializable;

/**
 * 网约车预约单
 */
public class NetCarBookEntity implements Serializable {
    private String tripNo;
    private String orderNo;
    /**
     * Free text; no allowed values are enforced here.
     */
    private String status;
    /**
     * Milliseconds kept as text, so callers must parse it to a long before formatting; a
     * non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    private String departTime; //出发时间（毫秒）
    private String departTitle;
    private String arriveTitle;
    private String distance; //距离（米）

    public String getTripNo() {
        return tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
