/*
 * Empty event class; carries no data, so only its type matters.
 */
package com.quadarex.driver.event;

public class InterOrderListExecuteEvent {

    public InterOrderListExecuteEvent() {

    }
}
