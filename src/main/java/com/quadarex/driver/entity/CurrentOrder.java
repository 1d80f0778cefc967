/*
 * Plain serializable holder that identifies the current order by its own number, its merged group
 * number and its trip type.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

public class CurrentOrder implements Serializable
{

    /**
     *  "orderNo": "20180411135000000070075399",  订单号
     *  tripType": 0 6-4程显示0  4-1程显示对应号码
     *
     */
    private String orderNo;  //订单号
    private String groupOrderNo;//合单的订单号
    /**
     * Left at 0 unless set, so an unset value reads the same as the multi-leg case.
     */
    private int tripType; //程类 0表示多程行程

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGroupOrderNo() {
        return groupOrderNo;
    }

    public void setGroupOrderNo(String groupOrderNo) {
        this.groupOrderNo = groupOrderNo;
    }
}
