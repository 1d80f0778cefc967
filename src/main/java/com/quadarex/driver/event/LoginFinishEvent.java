/*
 * Empty marker event with no payload, identified solely by its class.
 */
package com.quadarex.driver.event;

public class LoginFinishEvent {

    public LoginFinishEvent() {

    }
}
