/*
 * Builds the network requests for a group order and its sub-orders. Each method takes a NetClient
 * from ClientFactory.getInstance(), adds its fields as string parameters, sends them to one
 * NetApi.URL endpoint, and hands the result to the caller's HttpRequestCallBack. The model itself
 * stores nothing between calls. pickPassenger and arrive also attach the last known AMap location
 * when there is one.
 */
package com.quadarex.driver.view.business.inter.order.detaillist;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class InterOrderDetailListModel extends BaseModel {

    public InterOrderDetailListModel(Context context) {
        super(context);
    }

    public void getSeat(int groupOrderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // Numbers are sent as text, e.g. group 12 becomes "12".
        client.addParam("groupOrderNo", groupOrderNo + "");
        client.send(NetApi.URL.GET_SEAT_DETAIL, callBack);
    }

    public void updateSeat(int groupOrderNo, int num, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNo", groupOrderNo + "");
        // surplusSeat is the new absolute remaining count, not a change by one.
        client.addParam("surplusSeat", num + "");
        client.send(NetApi.URL.UPDATE_SEAT, callBack);
    }

    public void listenOrderGroup(int groupOrderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNo", groupOrderNo + "");
        client.send(NetApi.URL.LISTEN_ORDER_GROUP, callBack);
    }

    public void getSubList(int groupOrderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNo", groupOrderNo + "");
        client.send(NetApi.URL.SUB_ORDER_LIST, callBack);
    }

    public void executeGroupOrder(int groupOrderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("groupOrderNo", groupOrderNo + "");
        client.send(NetApi.URL.EXECUTE_GROUP_ORDER, callBack);
    }

    public void depart(String orderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.ORDER_DEPART, callBack);
    }

    /**
     * course from the argument is added first and is added again from the location bearing when a
     * location exists; how NetClient treats a repeated key decides which value is sent.
     */
    public void pickPassenger(String orderNo, double latitude, double longitude, float course, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.addParam("latitude", latitude + "");
        client.addParam("longitude", longitude + "");
        client.addParam("course", course + "");
        AMapLocation mapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // With no known location, only the order number and the passed coordinates are sent.
        if (mapLocation != null) {
            client.addParam("nowLat", mapLocation.getLatitude() + "");
            client.addParam("nowLng", mapLocation.getLongitude() + "");
            client.addParam("gpsTime", mapLocation.getTime() + "");
            client.addParam("speed", mapLocation.getSpeed() + "");
            client.addParam("altitude", mapLocation.getAltitude() + "");
            client.addParam("course", mapLocation.getBearing() + "");
            client.addParam("adCode", mapLocation.getAdCode() + "");
            client.addParam("cityCode", mapLocation.getCityCode() + "");
            // String concatenation turns a null address or code into the text "null".
            client.addParam("address", mapLocation.getAddress() + "");
            client.addParam("azimuth", mapLocation.getBearing() + "");
        }
        client.send(NetApi.URL.PICKER_PASSENGER, callBack);
    }

    public void arrive(String orderNo, double latitude, double longitude, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        // The passed coordinates go under lat and lng here, not under the latitude and longitude
        // keys used by pickPassenger.
        client.addParam("lat", latitude + "");
        client.addParam("lng", longitude + "");
        AMapLocation mapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (mapLocation != null) {
            client.addParam("nowLat", mapLocation.getLatitude() + "");
            client.addParam("nowLng", mapLocation.getLongitude() + "");
            client.addParam("gpsTime", mapLocation.getTime() + "");
            client.addParam("speed", mapLocation.getSpeed() + "");
            client.addParam("altitude", mapLocation.getAltitude() + "");
            client.addParam("course", mapLocation.getBearing() + "");
            client.addParam("adCode", mapLocation.getAdCode() + "");
            client.addParam("cityCode", mapLocation.getCityCode() + "");
            client.addParam("address", mapLocation.getAddress() + "");
            client.addParam("azimuth", mapLocation.getBearing() + "");
        }
        client.send(NetApi.URL.ORDER_ARRIVE, callBack);
    }

    public void startOrder(String orderNo, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        // Starting an order posts only the order number, to the reserve-order execute endpoint.
        client.send(NetApi.URL.EXECUTE_RESERVE_ORDER, callBack);
    }
}
