/*
 * Model for the listening screen; adds nothing beyond the context-built BaseModel.
 */
package com.quadarex.driver.view.business.netcar.hear;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class NetCarHearOrderModel extends BaseModel {
    public NetCarHearOrderModel(Context mContext) {
        super(mContext);
    }

}
