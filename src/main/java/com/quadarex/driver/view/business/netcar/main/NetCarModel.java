/*
 * Builds and sends the network requests behind the self-run car main screen. Each method takes a
 * client from ClientFactory.getInstance(), adds form parameters as strings and sends them to one
 * NetApi URL. The caller's callback is passed on unchanged, so parsing and view updates live in
 * the callback that NetCarPresenter supplies. driverService and receiveOrder also attach the last
 * location fix from MyLocationManager when one exists. When there is no fix, the request goes out
 * without any location fields.
 */
package com.quadarex.driver.view.business.netcar.main;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

/**
 * 自营主界面
 */
public class NetCarModel extends BaseModel {
    public NetCarModel(Context mContext) {
        super(mContext);
    }

    //查询当前订单
    public void queryCurrentOrder(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.CURRENT_ORDER, callBack);
    }

    //自营首页
    public void netCarMain(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.NET_CAR_MAIN, callBack);
    }

    //开启/停止接单状态
    public void driverService(Integer status, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // Concatenating with "" turns the Integer into text without unboxing, so a null status is
        // sent as the string "null" instead of throwing. NetCarPresenter passes 1 to go on shift,
        // 2 to end listening and 3 to go off shift.
        client.addParam("status", "" + status);

        // With no fix yet, only status is sent. With a fix, all nine location fields are added
        // together.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation != null) {

            // Each value becomes its string form through "" +. A null address from the fix, for
            // example, is sent as the text "null", not left out.
            client.addParam("nowLat", "" + lastMapLocation.getLatitude());
            client.addParam("nowLng", "" + lastMapLocation.getLongitude());
            client.addParam("gpsTime", "" + lastMapLocation.getTime());
            client.addParam("speed", "" + lastMapLocation.getSpeed());
            client.addParam("altitude", "" + lastMapLocation.getAltitude());
            client.addParam("course", "" + lastMapLocation.getBearing());
            client.addParam("adCode", "" + lastMapLocation.getAdCode());
            client.addParam("cityCode", "" + lastMapLocation.getCityCode());
            client.addParam("address", "" + lastMapLocation.getAddress());
        }

        client.send(NetApi.URL.NET_CAR_DRIVER_SERVICE, callBack);
    }

    //自营今日预约列表
    public void todayBookList(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.NET_CAR_TODAY_BOOK_LIST, callBack);
    }

    //自营预约列表
    public void bookList(int status, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // The list filter is sent as text, so status 2 becomes "2".
        client.addParam("status", "" + status);

        client.send(NetApi.URL.NET_CAR_BOOK_LIST, callBack);
    }

    //接单
    public void receiveOrder(String orderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // The order number goes out under the key tripNo, the name this endpoint reads.
        client.addParam("tripNo", orderNo);

        // Adds the same nine location fields as driverService, under the same rule: they are sent
        // only when a fix exists.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation != null) {

            client.addParam("nowLat", "" + lastMapLocation.getLatitude());
            client.addParam("nowLng", "" + lastMapLocation.getLongitude());
            client.addParam("gpsTime", "" + lastMapLocation.getTime());
            client.addParam("speed", "" + lastMapLocation.getSpeed());
            client.addParam("altitude", "" + lastMapLocation.getAltitude());
            client.addParam("course", "" + lastMapLocation.getBearing());
            client.addParam("adCode", "" + lastMapLocation.getAdCode());
            client.addParam("cityCode", "" + lastMapLocation.getCityCode());
            client.addParam("address", "" + lastMapLocation.getAddress());
        }

        client.send(NetApi.URL.RECEIVE_ORDER, callBack);
    }
}
