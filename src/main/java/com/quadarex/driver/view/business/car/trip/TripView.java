/*
 * A view contract for the trip screen that declares no methods.
 */
package com.quadarex.driver.view.business.car.trip;

public interface TripView {
}
