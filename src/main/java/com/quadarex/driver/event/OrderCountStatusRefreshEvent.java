/*
 * Empty event object; it holds no data beyond its own type.
 */
package com.quadarex.driver.event;

public class OrderCountStatusRefreshEvent {

    public OrderCountStatusRefreshEvent() {

    }
}
