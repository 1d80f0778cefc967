/*
 * Passes the context to BasePresenter and builds its own BusCheckTicketResultModel from that same
 * context, holding it in mModel.
 */
package com.quadarex.driver.view.business.bus.check.result;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class BusCheckTicketResultPresenter extends BasePresenter {
    private BusCheckTicketResultModel mModel;

    public BusCheckTicketResultPresenter(Context context) {
        super(context);
        mModel = new BusCheckTicketResultModel(context);
    }
}
