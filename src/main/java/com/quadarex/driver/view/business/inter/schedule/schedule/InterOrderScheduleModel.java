/*
 * Model for the order scheduling screen; it only passes the context to BaseModel.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

/**
 * 订单调度
 */

public class InterOrderScheduleModel extends BaseModel {


    /**
     * 构造方法
     */
    public InterOrderScheduleModel(Context context) {
        super(context);
    }


}
