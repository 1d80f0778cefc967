/*
 * Builds and sends a fragment's group order list request: orderType and page as decimal strings,
 * plus departTime, to GET_GROUP_ORDER_LIST, with the caller's callback receiving the parsed
 * result.
 */
package com.quadarex.driver.view.business.inter.order.list.fragment;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class InterOrderListFragmentModel extends BaseModel {
    public InterOrderListFragmentModel(Context context) {
        super(context);
    }


    public void getGroupOrderList(int type, int page, String departTime,HttpRequestCallBack callBack) {

        NetClient client = ClientFactory.getInstance();
        client.addParam("orderType", type + "");
        client.addParam("page", page + "");
        // The departTime parameter is added only when non-null, so a cleared filter asks for
        // orders on every date.
        if (departTime!=null) {
            client.addParam("departTime",departTime);
        }
        client.send(NetApi.URL.GET_GROUP_ORDER_LIST, callBack);
    }
}
