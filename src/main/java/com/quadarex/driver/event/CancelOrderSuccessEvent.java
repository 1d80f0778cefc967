/*
 * Field-less event object; receivers can only distinguish it by its class.
 */
package com.quadarex.driver.event;

public class CancelOrderSuccessEvent {

    public CancelOrderSuccessEvent() {

    }
}
