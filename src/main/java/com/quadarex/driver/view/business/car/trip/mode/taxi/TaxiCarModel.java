/*
 * Builds and sends the taxi trip's order-state requests for departure, passenger pickup and
 * arrival. Each method gets a NetClient from ClientFactory, adds string parameters and sends them
 * to one NetApi URL, and the reply goes to the caller's HttpRequestCallBack. The pickup and
 * arrival requests also attach the latest AMap fix from MyLocationManager when one exists. The
 * server then gets both the caller's coordinates and the device's current telemetry. Numbers are
 * turned into text by concatenating them with an empty string.
 */
package com.quadarex.driver.view.business.car.trip.mode.taxi;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class TaxiCarModel extends BaseModel {

    public TaxiCarModel(Context context) {
        super(context);
    }

    /**
     * 确认出发
     *
     * @param orderNo           订单号
     * @param httpRequestCallBack 回调
     */
    public void depart(String orderNo, HttpRequestCallBack httpRequestCallBack) {
        // Departure sends only the order number.
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.ORDER_DEPART, httpRequestCallBack);
    }

    /**
     * 接到乘客
     *
     * @param orderNo           订单号
     * @param endLat            纬度
     * @param endLng            经度
     * @param httpRequestCallBack 回调
     */
    public void pickPassenger(String orderNo, double endLat, double endLng, float azimuth, HttpRequestCallBack httpRequestCallBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        // The + "" conversion sends a double such as 31.2 as the text "31.2".
        client.addParam("latitude", endLat + "");
        client.addParam("longitude", endLng + "");
        // The caller's azimuth is sent under the key course.
        client.addParam("course", azimuth + "");
        // The telemetry block is optional. Without a fix the request carries only the order
        // number, the coordinates and course.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation != null) {
            client.addParam("nowLat", lastMapLocation.getLatitude() + "");
            client.addParam("nowLng", lastMapLocation.getLongitude() + "");
            client.addParam("gpsTime", lastMapLocation.getTime() + "");
            client.addParam("speed", lastMapLocation.getSpeed() + "");
            client.addParam("altitude", lastMapLocation.getAltitude() + "");
            // course is added a second time here, from the fix's bearing, after the azimuth value
            // above. Which value is sent depends on how NetClient handles a repeated key.
            client.addParam("course", lastMapLocation.getBearing() + "");
            // A null adCode, cityCode or address would be sent as the text "null", because of the
            // concatenation.
            client.addParam("adCode", lastMapLocation.getAdCode() + "");
            client.addParam("cityCode", lastMapLocation.getCityCode() + "");
            client.addParam("address", lastMapLocation.getAddress() + "");
            // The bearing is sent again under the key azimuth.
            client.addParam("azimuth", lastMapLocation.getBearing() + "");
        }
        client.send(NetApi.URL.PICKER_PASSENGER, httpRequestCallBack);
    }

    /**
     * 到达目的地
     *
     * @param orderNo           订单号
     * @param endLat            当前纬度
     * @param endLng            当前经度
     * @param httpRequestCallBack 回调
     */
    public void arrive(String orderNo, double endLat, double endLng, HttpRequestCallBack httpRequestCallBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        // Arrival uses the keys lat and lng, not the latitude and longitude keys used for pickup.
        client.addParam("lat", endLat + "");
        client.addParam("lng", endLng + "");
        // The same optional telemetry block as in pickPassenger, sent only when a fix exists.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation != null) {
            client.addParam("nowLat", lastMapLocation.getLatitude() + "");
            client.addParam("nowLng", lastMapLocation.getLongitude() + "");
            client.addParam("gpsTime", lastMapLocation.getTime() + "");
            client.addParam("speed", lastMapLocation.getSpeed() + "");
            client.addParam("altitude", lastMapLocation.getAltitude() + "");
            client.addParam("course", lastMapLocation.getBearing() + "");
            client.addParam("adCode", lastMapLocation.getAdCode() + "");
            client.addParam("cityCode", lastMapLocation.getCityCode() + "");
            client.addParam("address", lastMapLocation.getAddress() + "");
            client.addParam("azimuth", lastMapLocation.getBearing() + "");
        }
        client.send(NetApi.URL.ORDER_ARRIVE, httpRequestCallBack);
    }

}
