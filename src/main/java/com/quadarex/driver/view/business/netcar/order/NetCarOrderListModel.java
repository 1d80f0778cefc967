/*
 * Sends one order-list request: a fixed tripType of "10" plus the tab status and page number as
 * string parameters, posted to NET_CAR_ORDER_LIST. The reply is handled entirely by the caller's
 * callback.
 */
package com.quadarex.driver.view.business.netcar.order;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class NetCarOrderListModel extends BaseModel{

    public NetCarOrderListModel(Context context) {
        super(context);
    }

    /**
     * 获取订单列表
     * @param tripStatus                    当前tab状态
     * @param page                          请求的页数
     * @param callBack                      回调
     */
    public void getOrderList(Integer tripStatus, Integer page, HttpRequestCallBack callBack) {
        // Parameters are added to the client from ClientFactory just before send on each call.
        final NetClient client = ClientFactory.getInstance();
        client.addParam("tripType","10");
        client.addParam("tripStatus",tripStatus + "");
        client.addParam("page",page + "");
        client.send(NetApi.URL.NET_CAR_ORDER_LIST, callBack);
    }
}
