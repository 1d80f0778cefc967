/*
 * Presenter for the date-selection screen; its constructor passes the context to BasePresenter and
 * creates its own SelectDateModel.
 */
package com.quadarex.driver.view.business.selectdate;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class SelectDatePresenter extends BasePresenter {
    private final SelectDateModel mModel;

    public SelectDatePresenter (Context context) {
        super(context);
        mModel = new SelectDateModel(context);
    }

}
