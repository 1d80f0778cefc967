/*
 * Builds and sends the main-screen requests for a driver through the client from ClientFactory,
 * handing each response to the caller's HttpRequestCallBack. Three of the four requests carry no
 * parameters. The service-status request attaches a status code and, when a location fix exists,
 * the fields of the most recent fix from MyLocationManager.
 */
package com.quadarex.driver.view.business.inter.main;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class InterMainModel extends BaseModel {
    public InterMainModel(Context context) {
        super(context);
    }

    public void getCountAndStatus(HttpRequestCallBack httpRequestCallBack) {
        ClientFactory.getInstance().send(NetApi.URL.GET_MAIN_INFO, httpRequestCallBack);
    }

    public void isOpenWallet(HttpRequestCallBack httpRequestCallBack) {
        ClientFactory.getInstance().send(NetApi.URL.GET_IS_OPEN_WALLET, httpRequestCallBack);
    }

    /**
     * The status code comes from InterMainPresenter, where goCar passes 1 and stopCar passes 3.
     * Parameters are added to the same client instance that then sends, so they ride on this
     * request.
     */
    public void driverService(Integer status, HttpRequestCallBack httpRequestCallBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("status", status + "");
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // With no fix yet, only status is sent and every location field is left out rather than
        // sent empty.
        if (lastMapLocation != null) {
            netClient.addParam("nowLat", lastMapLocation.getLatitude() + "");
            netClient.addParam("nowLng", lastMapLocation.getLongitude() + "");
            netClient.addParam("gpsTime", lastMapLocation.getTime() + "");
            netClient.addParam("speed", lastMapLocation.getSpeed() + "");
            netClient.addParam("altitude", lastMapLocation.getAltitude() + "");
            netClient.addParam("course", lastMapLocation.getBearing() + "");
            // Each value is joined with "" to make a string, so a null adCode, cityCode or address
            // goes out as the text "null".
            netClient.addParam("adCode", lastMapLocation.getAdCode() + "");
            netClient.addParam("cityCode", lastMapLocation.getCityCode() + "");
            netClient.addParam("address", lastMapLocation.getAddress() + "");
        }

        netClient.send(NetApi.URL.NET_CAR_DRIVER_SERVICE, httpRequestCallBack);
    }

    public void queryBusinessStatus(HttpRequestCallBack httpRequestCallBack) {
        ClientFactory.getInstance().send(NetApi.URL.GET_BUSINESS_STATUS, httpRequestCallBack);
    }
}
