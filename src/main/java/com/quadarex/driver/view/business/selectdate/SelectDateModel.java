/*
 * Model for the date-selection screen; it only passes the context to BaseModel.
 */
package com.quadarex.driver.view.business.selectdate;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class SelectDateModel extends BaseModel {

    public SelectDateModel (Context context) {
        super(context);
    }
}
