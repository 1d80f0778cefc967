/*
 * Model for the order-list screen; it adds nothing to BaseModel beyond taking a context.
 */
package com.quadarex.driver.view.business.car.order.list.taxi;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class TaxiOrderListModel extends BaseModel {
    public TaxiOrderListModel(Context context) {
        super(context);
    }
}
