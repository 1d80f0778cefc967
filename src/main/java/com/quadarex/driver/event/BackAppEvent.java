/*
 * Empty event class; its type alone carries the meaning, with no fields.
 */
package com.quadarex.driver.event;

public class BackAppEvent {

    public BackAppEvent() {

    }

}
