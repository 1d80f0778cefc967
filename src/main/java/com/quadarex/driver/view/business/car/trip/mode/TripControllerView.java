/*
 * Lets the trip controller hand its host a ProxyActivity to display.
 */
package com.quadarex.driver.view.business.car.trip.mode;

import com.quadarex.driver.view.business.car.trip.mode.base.ProxyActivity;

public interface TripControllerView {

    void setProxyActivity(ProxyActivity proxyActivity);

}
