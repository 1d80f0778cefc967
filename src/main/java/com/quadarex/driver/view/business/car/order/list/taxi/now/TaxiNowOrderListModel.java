/*
 * Builds and sends the order-list request for one page. Page arrives as an int and is sent as its
 * decimal string, so 2 becomes "2". tripType and departType are fixed at "3" and "1". The callback
 * passed in receives the ORDER_LIST response.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.now;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class TaxiNowOrderListModel extends BaseModel {
    public TaxiNowOrderListModel(Context context) {
        super(context);
    }

    public void getTaxiNowOrderList(int page , HttpRequestCallBack callBack){
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("page" , page + "");
        netClient.addParam("tripType", "3");
        netClient.addParam("departType", "1");
        netClient.send(NetApi.URL.ORDER_LIST , callBack);
    }
}
