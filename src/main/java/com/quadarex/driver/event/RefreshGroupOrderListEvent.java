/*
 * Marker event carrying no data; receivers act purely on its type.
 */
package com.quadarex.driver.event;

/**
 * 刷新组团订单,通知车站我的订单刷新
 */
public class RefreshGroupOrderListEvent {


    public RefreshGroupOrderListEvent() {

    }
}
