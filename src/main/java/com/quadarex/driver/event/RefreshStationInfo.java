/*
 * Stateless event class; only its type distinguishes it from others.
 */
package com.quadarex.driver.event;

/**
 * 刷新组团订单,通知车站我的订单刷新
 */
public class RefreshStationInfo {

    public RefreshStationInfo() {

    }
}
