/*
 * Data-free marker event; its class is all it conveys.
 */
package com.quadarex.driver.event;

public class StartOderEvent {

    public StartOderEvent() {

    }
}
