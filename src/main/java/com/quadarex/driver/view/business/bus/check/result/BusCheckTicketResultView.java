/*
 * Declares no methods, so it places no contract on implementers.
 */
package com.quadarex.driver.view.business.bus.check.result;

public interface BusCheckTicketResultView {

}
