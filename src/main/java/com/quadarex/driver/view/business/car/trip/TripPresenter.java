/*
 * Builds a BasePresenter for the trip screen and keeps a TripModel made from the same context.
 */
package com.quadarex.driver.view.business.car.trip;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class TripPresenter extends BasePresenter {
    private TripModel mModel;

    public TripPresenter(Context context) {
        super(context);
        mModel = new TripModel(context);
    }
}
