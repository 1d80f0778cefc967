/*
 * Network calls for the ride-hailing trip steps: start the trip, depart, pick up the passenger and
 * arrive. Each method takes a client from ClientFactory, adds the order number and any coordinates
 * as string parameters, and sends them to a fixed endpoint. The caller's callback is passed
 * through unchanged, so the presenter handles the results. The pick-up and arrival calls also
 * attach a snapshot of the last location fix when one exists.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class NetCarModel extends BaseModel {

    public NetCarModel(Context mContext) {
        super(mContext);
    }

    /**
     * 开始行程
     *
     * @param orderNo
     */
    public void executeOrder(String orderNo, HttpRequestCallBack httpRequestCallBack) {
        NetClient mNetClient = ClientFactory.getInstance();
        mNetClient.addParam("orderNo", orderNo);
        mNetClient.send(NetApi.URL.EXECUTE_ORDER, httpRequestCallBack);
    }

    /**
     * 出发
     *
     * @param orderNo
     */
    public void depart(String orderNo, HttpRequestCallBack httpRequestCallBack) {
        NetClient mNetClient = ClientFactory.getInstance();
        mNetClient.addParam("orderNo", orderNo);
        mNetClient.send(NetApi.URL.ORDER_DEPART, httpRequestCallBack);
    }

    /**
     * 接到乘客
     *
     * @param orderNo
     */
    public void pickPassenger(String orderNo, double lat, double lng, float course, HttpRequestCallBack httpRequestCallBack) {
        NetClient mNetClient = ClientFactory.getInstance();
        mNetClient.addParam("orderNo", orderNo);
        // Coordinates and heading are sent as strings built by concatenation, so a double such as
        // 31.2 becomes "31.2".
        mNetClient.addParam("latitude", lat + "");
        mNetClient.addParam("longitude", lng + "");
        mNetClient.addParam("course", course + "");
        // The location is read again here, separately from the lat and lng arguments, so the now*
        // fields reflect the fix at send time; with no fix, only the order number, coordinates and
        // course are sent.
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (aMapLocation != null) {
            mNetClient.addParam("nowLat", aMapLocation.getLatitude() + "");
            mNetClient.addParam("nowLng", aMapLocation.getLongitude() + "");
            mNetClient.addParam("gpsTime", aMapLocation.getTime() + "");
            mNetClient.addParam("speed", aMapLocation.getSpeed() + "");
            mNetClient.addParam("altitude", aMapLocation.getAltitude() + "");
            mNetClient.addParam("course", aMapLocation.getBearing() + "");
            mNetClient.addParam("adCode", aMapLocation.getAdCode() + "");
            mNetClient.addParam("cityCode", aMapLocation.getCityCode() + "");
            // A null address would be sent as the text "null", because concatenating null with ""
            // produces that string.
            mNetClient.addParam("address", aMapLocation.getAddress() + "");
            mNetClient.addParam("azimuth", aMapLocation.getBearing() + "");
        }
        mNetClient.send(NetApi.URL.PICKER_PASSENGER, httpRequestCallBack);
    }

    /**
     * 到达终点
     *
     * @param orderNo
     */
    public void arrive(String orderNo, double lat, double lng, HttpRequestCallBack httpRequestCallBack) {
        NetClient mNetClient = ClientFactory.getInstance();
        mNetClient.addParam("orderNo", orderNo);
        // Arrival names the coordinates lat and lng, not latitude and longitude as pickPassenger
        // does, and takes no separate course argument.
        mNetClient.addParam("lat", lat + "");
        mNetClient.addParam("lng", lng + "");
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // Same optional location snapshot as in pickPassenger, added only when a fix is available.
        if (aMapLocation != null) {
            mNetClient.addParam("nowLat", aMapLocation.getLatitude() + "");
            mNetClient.addParam("nowLng", aMapLocation.getLongitude() + "");
            mNetClient.addParam("gpsTime", aMapLocation.getTime() + "");
            mNetClient.addParam("speed", aMapLocation.getSpeed() + "");
            mNetClient.addParam("altitude", aMapLocation.getAltitude() + "");
            mNetClient.addParam("course", aMapLocation.getBearing() + "");
            mNetClient.addParam("adCode", aMapLocation.getAdCode() + "");
            mNetClient.addParam("cityCode", aMapLocation.getCityCode() + "");
            mNetClient.addParam("address", aMapLocation.getAddress() + "");
            mNetClient.addParam("azimuth", aMapLocation.getBearing() + "");
        }
        mNetClient.send(NetApi.URL.ORDER_ARRIVE, httpRequestCallBack);
    }
}
