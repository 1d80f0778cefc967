/*
 * Empty event with no fields, identified only by its class.
 */
package com.quadarex.driver.event;

/**
 * 刷新子订单统计信息页面的订单数量统计信息
 */
public class RefreshSubOrderListEvent {

    public RefreshSubOrderListEvent() {

    }
}
