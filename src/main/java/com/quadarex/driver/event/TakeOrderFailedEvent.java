/*
 * Empty event object; holds nothing beyond its type identity.
 */
package com.quadarex.driver.event;

public class TakeOrderFailedEvent {

    public TakeOrderFailedEvent() {

    }
}
