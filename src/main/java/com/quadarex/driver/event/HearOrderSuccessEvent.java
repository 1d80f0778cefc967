/*
 * Event exposing a NetCaHearOrderStatusEntity through a public final field assigned once in the
 * constructor.
 */
package com.quadarex.driver.event;

import com.quadarex.driver.entity.netcar.NetCaHearOrderStatusEntity;

public class HearOrderSuccessEvent {

    public final NetCaHearOrderStatusEntity data;

    public HearOrderSuccessEvent(NetCaHearOrderStatusEntity data) {
        this.data = data;
    }
}
