/*
 * Builds the two comment requests for an order screen: fetching the existing rating and sending a
 * new one. Each method takes a client from ClientFactory, adds its parameters and then sends to a
 * fixed endpoint, and the caller's callback receives the result.
 */
package com.quadarex.driver.view.business.car.order.detail;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.business.common.BaseModel;

/**
 * 订单详情Model
 */
public class OrderDetailModel extends BaseModel {

    public OrderDetailModel(Context context) {
        super(context);
    }

    public void queryCommentData(String orderNo, HttpRequestCallBack httpRequestCallBack) {
        NetClient okHttpClient = ClientFactory.getInstance();
        okHttpClient.addParam("orderNo", orderNo);
        okHttpClient.send(NetApi.URL.COMMENT_DETAIL, httpRequestCallBack);
    }

    public void addComment(String orderNo, String star, HttpRequestCallBack httpRequestCallBack) {
        NetClient okHttpClient = ClientFactory.getInstance();
        okHttpClient.addParam("orderNo", orderNo);
        // The star value is cut to a whole number before sending, so "4.5" goes out as "4".
        okHttpClient.addParam("star", (int) NumberAgent.parseDouble(star) + "");
        okHttpClient.send(NetApi.URL.ADD_COMMENT, httpRequestCallBack);
    }
}
