/*
 * Model for the order detail screen; it adds nothing to BaseModel and only passes the context on
 * to it.
 */
package com.quadarex.driver.view.business.netcar.order.detail;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class NetCarOrderDetailModel extends BaseModel {

    public NetCarOrderDetailModel(Context context) {
        super(context);
    }
}
