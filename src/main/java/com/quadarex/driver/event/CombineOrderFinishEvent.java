/*
 * Marker event with no state; only its type conveys anything.
 */
package com.quadarex.driver.event;

public class CombineOrderFinishEvent {

    public CombineOrderFinishEvent() {

    }
}
