/*
 * Sends the payment requests for the confirmation flow: cash payment, online payment and the pay
 * configuration for an order. Each method takes a NetClient from ClientFactory, adds the order
 * number as the only parameter "orderNo", and sends it to its endpoint. The caller's callback gets
 * the reply, so all parsing and handling of results happens in the presenter.
 */
package com.quadarex.driver.view.business.car.order.verify.netcar;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

/**
 * <dl>
 * <dt>VerifyNetCarOrderModel</dt>
 * <dd>Description: 确认收款数据层</dd>
 * </dl>
 */
public class VerifyNetCarOrderModel extends BaseModel {

    public VerifyNetCarOrderModel(Context mContext) {
        super(mContext);
    }

    /**
     * 现金支付
     *
     * @param orderNo  订单号
     * @param callBack
     */
    public void cashPay(String orderNo, HttpRequestCallBack callBack) {
        // A client is taken from the factory for each request and filled with parameters just
        // before send.
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.CASH_PAY, callBack);
    }

    /**
     * 在线支付
     *
     * @param orderNo  订单号
     * @param callBack
     */
    public void onlinePay(String orderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.ONLINE_PAY, callBack);
    }

    /**
     * 支付配置信息
     *
     * @param orderNo
     * @param callBack
     */
    public void payConfig(String orderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.PAY_CONFIG, callBack);
    }
}
