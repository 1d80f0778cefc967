/*
 * Holds a price string and a Date fixed in the constructor; getDate returns that same Date object,
 * not a copy.
 */
package com.quadarex.driver.event;

import java.util.Date;

/**
 * 推送的扫码收款：金额和收款时间，二者都可能为 null。
 */
public class GetMoneryPayEvent {
    private String price;
    private Date date;

    public GetMoneryPayEvent(String price, Date date) {
        this.price = price;
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public Date getDate() {
        return date;
    }
}
