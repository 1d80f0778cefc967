/*
 * Field-less event class; only its type carries meaning.
 */
package com.quadarex.driver.event;

public class TripFinishEvent {

    public TripFinishEvent() {

    }
}
