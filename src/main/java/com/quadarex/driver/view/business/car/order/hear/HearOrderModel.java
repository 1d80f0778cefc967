package com.quadarex.driver.view.business.car.order.hear;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

/**
 * 听单：查询可接的派单、接单、下线
 */
public class HearOrderModel extends BaseModel {
    public HearOrderModel(Context mContext) {
        super(mContext);
    }

    //查询可接的派单
    public void hearOrder(String lng, String lat, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("lng", lng);
        client.addParam("lat", lat);
        client.send(NetApi.URL.RECEIVABLE_TRIP, callBack);
    }

    //接单
    public void receiveOrder(String tripNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("tripNo", tripNo);

        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // Same location block as NetCarModel.receiveOrder, which sends to the same endpoint.
        if (lastMapLocation != null) {
            client.addParam("nowLat", "" + lastMapLocation.getLatitude());
            client.addParam("nowLng", "" + lastMapLocation.getLongitude());
            client.addParam("gpsTime", "" + lastMapLocation.getTime());
            client.addParam("speed", "" + lastMapLocation.getSpeed());
            client.addParam("altitude", "" + lastMapLocation.getAltitude());
            client.addParam("course", "" + lastMapLocation.getBearing());
            client.addParam("adCode", "" + lastMapLocation.getCityCode());
            client.addParam("cityCode", "" + lastMapLocation.getCityCode());
            client.addParam("address", "" + lastMapLocation.getAddress());
        }

        client.send(NetApi.URL.RECEIVE_ORDER, callBack);
    }

    //下线（收车）
    public void queryServiceOff(HttpRequestCallBack callBack) {
        ClientFactory.getInstance().send(NetApi.URL.SERVICE_OFF, callBack);
    }
}
