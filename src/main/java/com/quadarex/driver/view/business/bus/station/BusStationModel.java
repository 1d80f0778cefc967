/*
 * Builds the two network requests behind the station screen: loading a station's detail and
 * changing an order's status. Each method gets a NetClient from ClientFactory, adds its parameters
 * as strings, and sends them to a NetApi URL. The caller's callback receives the result.
 */
package com.quadarex.driver.view.business.bus.station;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class BusStationModel extends BaseModel {

    public BusStationModel(Context context) {
        super(context);
    }

    /**
     * Every parameter is a string. The presenter has already turned the schedule time from
     * milliseconds into its decimal text.
     */
    public void getStationDetail(String scheduleId, String stationId, String busScheduleTime, String lineName, HttpRequestCallBack httpRequestCallBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("scheduleId",scheduleId);
        client.addParam("stationId",stationId);
        client.addParam("busScheduleTime",busScheduleTime);
        client.addParam("lineName",lineName);
        client.send(NetApi.URL.STATION_DETAIL,httpRequestCallBack);
    }

    /**
     * bookStatus is one of the presenter's numeric codes as text, such as "2" for reached.
     */
    public void updateBookStatus(String orderNo, String bookStatus, HttpRequestCallBack httpRequestCallBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo",orderNo);
        client.addParam("status",bookStatus);
        client.send(NetApi.URL.UPDATE_BOOK_STATUS, httpRequestCallBack);
    }
}
