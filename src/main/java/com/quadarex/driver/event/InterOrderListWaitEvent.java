/*
 * Field-less event; receivers can tell it apart only by its type.
 */
package com.quadarex.driver.event;

public class InterOrderListWaitEvent {

    public InterOrderListWaitEvent() {

    }
}
