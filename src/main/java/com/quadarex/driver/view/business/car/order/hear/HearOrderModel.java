/*
 * Network calls for the taxi listening screen: receivable orders near a position, accepting an
 * order, and going off duty. Each request takes a client from ClientFactory, adds its parameters,
 * and sends them to an NetApi URL with the caller's callback, so results arrive only through that
 * callback.
 */
package com.quadarex.driver.view.business.car.order.hear;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;
import com.quadarex.driver.view.business.netcar.main.NetCarModel;

/**
 * 听单：查询可接的派单、接单、下线
 */
public class HearOrderModel extends BaseModel {
    private final NetCarModel netCarModel;

    public HearOrderModel(Context mContext) {
        super(mContext);
        netCarModel = new NetCarModel(mContext);
    }

    //查询可接的派单
    public void hearOrder(String lng, String lat, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // Coordinates are sent as the strings the caller passes, longitude first.
        client.addParam("lng", lng);
        client.addParam("lat", lat);
        client.send(NetApi.URL.RECEIVABLE_TRIP, callBack);
    }

    //接单：与自营接单同一接口，同样带上当前位置
    public void receiveOrder(String tripNo, HttpRequestCallBack callBack) {
        // Accepting reuses NetCarModel, so the request and its parameters are the same as for a
        // self-operated order.
        netCarModel.receiveOrder(tripNo, callBack);
    }

    //下线（收车）
    public void queryServiceOff(HttpRequestCallBack callBack) {
        ClientFactory.getInstance().send(NetApi.URL.SERVICE_OFF, callBack);
    }
}
