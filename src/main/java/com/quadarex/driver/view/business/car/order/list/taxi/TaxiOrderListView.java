/*
 * Empty view contract for the order-list screen; it declares no methods.
 */
package com.quadarex.driver.view.business.car.order.list.taxi;

public interface TaxiOrderListView {
}
