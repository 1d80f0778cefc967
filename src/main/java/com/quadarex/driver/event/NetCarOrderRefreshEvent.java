/*
 * Marker event without fields; only the type carries any meaning.
 */
package com.quadarex.driver.event;

public class NetCarOrderRefreshEvent {

    public NetCarOrderRefreshEvent() {

    }
}
