/*
 * Gives the trip screen a model that adds nothing beyond what BaseModel does.
 */
package com.quadarex.driver.view.business.car.trip;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class TripModel extends BaseModel {
    public TripModel(Context context) {
        super(context);
    }
}
