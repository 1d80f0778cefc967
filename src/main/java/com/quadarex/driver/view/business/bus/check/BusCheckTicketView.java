/*
 * What the ticket check screen receives back from the presenter.
 */
package com.quadarex.driver.view.business.bus.check;

import com.quadarex.driver.entity.bus.BusTicketEntity;

public interface BusCheckTicketView {
    void checkTicketSuccess(BusTicketEntity busTicketEntity);

    void checkTicketError(String message);
}
