/*
 * Adds nothing beyond the BaseModel constructor, which receives the given context.
 */
package com.quadarex.driver.view.business.bus.check.result;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class BusCheckTicketResultModel extends BaseModel {

    public BusCheckTicketResultModel(Context mContext) {
        super(mContext);
    }
}
