/*
 * Sends one order-list request for the given page with two fixed filter parameters, passing the
 * server's reply to the caller's callback.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.subscribe;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class TaxiSubscribeOrderListModel extends BaseModel {

    public TaxiSubscribeOrderListModel(Context mContext) {
        super(mContext);
    }

    public void getTaxiSubscribeOrderList(int page, HttpRequestCallBack callBack){
        NetClient mClient = ClientFactory.getInstance();
        // The page number goes out as a decimal string, so page 2 is sent as "2".
        mClient.addParam("page", page + "");
        mClient.addParam("tripType", "3");
        mClient.addParam("departType", "2");
        mClient.send(NetApi.URL.ORDER_LIST, callBack);
    }

}
