/*
 * Network gateway for the combine screen. Each method takes a client from ClientFactory, adds its
 * parameters as strings and sends them to one endpoint, and the caller's callback receives the
 * result. The plain and dispatch variants differ only in the endpoint constant, so the presenter
 * picks the one that matches the user's mode.
 */
package com.quadarex.driver.view.business.inter.schedule.combine;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class CombineOrderModel extends BaseModel {

    public CombineOrderModel(Context context) {
        super(context);
    }

    public void getInterScheduleList(int orderType, int page, int businessType, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // Integers are sent as decimal text, so page 3 becomes "3". All parameters are added
        // before send is called.
        client.addParam("orderType", "" + orderType);
        client.addParam("page", "" + page);
        client.addParam("businessType", "" + businessType);
        client.send(NetApi.URL.INTER_SCHEDULE_LIST, callback);
    }

    public void getInterScheduleListCloudDispatch(int orderType, int page, int businessType, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderType", "" + orderType);
        client.addParam("page", "" + page);
        client.addParam("businessType", "" + businessType);
        client.send(NetApi.URL.INTER_SCHEDULE_LIST_ProviderID, callback);
    }

    /**
     * groupOrderNos is the comma-joined list the presenter builds, for example "A,B".
     */
    public void mergeOrder(String groupOrderNos, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNos", groupOrderNos);
        client.send(NetApi.URL.MERGER_INTER_ORDER, callback);
    }

    public void mergeOrderDispatch(String groupOrderNos, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNos", groupOrderNos);
        client.send(NetApi.URL.MERGER_INTER_ORDER_DISPATCH, callback);
    }

    /**
     * Takes a single order number, not a list.
     */
    public void removeOrder(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.REMOVE_INTER_ORDER, callback);
    }

    public void removeOrderDispatch(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.REMOVE_INTER_ORDER_DISPATCHER, callback);
    }
}
