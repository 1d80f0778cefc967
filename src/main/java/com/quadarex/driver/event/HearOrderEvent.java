/*
 * Event wrapping a NetCaHearOrderEntity in a public final field fixed at construction.
 */
package com.quadarex.driver.event;

import com.quadarex.driver.entity.netcar.NetCaHearOrderEntity;

public class HearOrderEvent {

    public final NetCaHearOrderEntity data;

    public HearOrderEvent(NetCaHearOrderEntity data) {
        this.data = data;
    }
}
