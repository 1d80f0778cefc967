/*
 * Stateless marker event; nothing is stored besides the class identity.
 */
package com.quadarex.driver.event;

public class InterOrderListFinishEvent {

    public InterOrderListFinishEvent() {

    }
}
