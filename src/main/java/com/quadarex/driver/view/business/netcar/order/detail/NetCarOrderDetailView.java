/*
 * Empty view contract for the order detail screen; it declares no methods.
 */
package com.quadarex.driver.view.business.netcar.order.detail;

public interface NetCarOrderDetailView {

}
