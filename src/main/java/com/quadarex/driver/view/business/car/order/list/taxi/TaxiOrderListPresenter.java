/*
 * Presenter for the order-list screen that builds its own model from the same context and exposes
 * nothing else.
 */
package com.quadarex.driver.view.business.car.order.list.taxi;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class TaxiOrderListPresenter extends BasePresenter {
    private TaxiOrderListModel mModel;
    public TaxiOrderListPresenter(Context context) {
        super(context);
        mModel = new TaxiOrderListModel(context);
    }
}
