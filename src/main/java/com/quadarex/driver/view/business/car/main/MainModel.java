/*
 * Network layer for the home screen; its single request fetches the driver's current orders.
 */
package com.quadarex.driver.view.business.car.main;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class MainModel extends BaseModel {

    public MainModel(Context context) {
        super(context);
    }

    /**
     * 查询当前订单
     *
     * @param requestCallBack
     */
    public void queryCurrentOrder(HttpRequestCallBack requestCallBack) {
        // Sends the request without parameters; parsing and error handling are left to the
        // callback.
        ClientFactory.getInstance().send(NetApi.URL.CURRENT_ORDER, requestCallBack);
    }

}
