/*
 * Sends the three payment requests for an order: cash payment, online payment and the lookup of
 * payment options. Each method gets a client from ClientFactory, adds the order number as the
 * orderNo parameter and sends it to its own URL, and the answer goes to the caller's callback.
 */
package com.quadarex.driver.view.business.car.order.verify.taxi;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class VerifyTaxiOrderModel extends BaseModel{

    public VerifyTaxiOrderModel(Context context) {
        super(context);
    }

    public void cashPay(String orderNo, HttpRequestCallBack callBack){
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.CASH_PAY, callBack);
    }

    public void onlinePay(String orderNo, HttpRequestCallBack callBack){
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.ONLINE_PAY, callBack);
    }

    public void payConfig(String orderNo, HttpRequestCallBack callBack){
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.PAY_CONFIG, callBack);
    }
}
