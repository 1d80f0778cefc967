/*
 * Callback interface for the date-selection screen; it declares no methods.
 */
package com.quadarex.driver.view.business.selectdate;

public interface SelectDateView {

}
