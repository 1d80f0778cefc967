/*
 * Presenter for the order scheduling screen; it builds its own model from the given context and
 * adds no further operations.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

/**
 * 订单调度
 */

public class InterOrderSchedulePresenter extends BasePresenter {

    private final InterOrderScheduleModel mModel;


    public InterOrderSchedulePresenter(Context context) {
        super(context);
        mModel = new InterOrderScheduleModel(context);
    }




}
