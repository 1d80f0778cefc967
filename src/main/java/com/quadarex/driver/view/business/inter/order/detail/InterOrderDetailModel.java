/*
 * Sends the comment requests for one order. Each method takes a NetClient from ClientFactory, adds
 * its parameters and sends to its URL. The response goes to the caller's callback.
 */
package com.quadarex.driver.view.business.inter.order.detail;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.business.common.BaseModel;

public class InterOrderDetailModel extends BaseModel {

    public InterOrderDetailModel(Context mContext) {
        super(mContext);
    }

    public void queryCommentData(String orderNO, HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("orderNo", orderNO);
        netClient.send(NetApi.URL.COMMENT_DETAIL,callBack);
    }

    public void addComment(String orderNo,String score,HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("orderNo", orderNo);
        // The score arrives as a float string such as "4.0" and is sent as a whole number. For
        // example, "4.0" becomes 4 and "3.5" becomes 3.
        netClient.addParam("star", ((int) NumberAgent.parseDouble(score))+"");
        netClient.send(NetApi.URL.ADD_COMMENT,callBack);
    }
}
