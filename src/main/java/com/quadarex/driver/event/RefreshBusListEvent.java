/*
 * Empty event class with no payload; its type is the signal.
 */
package com.quadarex.driver.event;

public class RefreshBusListEvent {

    public RefreshBusListEvent() {

    }
}
