/*
 * Field-less marker event, recognised only by its class.
 */
package com.quadarex.driver.event;

public class ReSetPasswordEvent {

    public ReSetPasswordEvent() {

    }
}
