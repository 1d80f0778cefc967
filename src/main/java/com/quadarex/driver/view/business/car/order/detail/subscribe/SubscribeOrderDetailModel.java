/*
 * Sends the request that starts a reserved order, reporting back only through the caller's
 * callback.
 */
package com.quadarex.driver.view.business.car.order.detail.subscribe;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class SubscribeOrderDetailModel extends BaseModel {
    public SubscribeOrderDetailModel(Context context) {
        super(context);
    }

    public void startOrder(String orderNo, HttpRequestCallBack
            httpRequestCallBack) {
        // The order number is the only parameter added before sending to EXECUTE_RESERVE_ORDER;
        // the response goes to the given callback.
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("orderNo", orderNo);
        netClient.send(NetApi.URL.EXECUTE_RESERVE_ORDER, httpRequestCallBack);
    }


}
