/*
 * Sends a complaint to the server as orderNo and content parameters and hands the reply to the
 * caller's callback.
 */
package com.quadarex.driver.view.business.car.feedback;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class FeedBackModel extends BaseModel {
    public FeedBackModel(Context context) {
        super(context);
    }

    public void feedBack(String orderNo, String content, HttpRequestCallBack httpRequestCallBack) {
        NetClient client = ClientFactory.getInstance();
        // Both parameters are added to the client before send dispatches the request to the
        // feedback URL.
        client.addParam("orderNo", orderNo);
        client.addParam("content", content);
        client.send(NetApi.URL.FEED_BACK, httpRequestCallBack);
    }
}
