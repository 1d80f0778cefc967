/*
 * Sends the station-list request: takes a NetClient from ClientFactory, adds the schedule id and
 * time as string parameters, and sends them to the STATION_LIST address with the caller's
 * callback.
 */
package com.quadarex.driver.view.business.bus.detail;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class BusDetailModel extends BaseModel {
    public BusDetailModel(Context mContext) {
        super(mContext);
    }

    public void getStationList(String scheduleId,long busScheduleTime,HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // The string concatenation turns a null id into the text "null" instead of throwing.
        client.addParam("scheduleId",""+scheduleId);
        client.addParam("busScheduleTime",""+busScheduleTime);
        client.send(NetApi.URL.STATION_LIST, callBack);
    }
}
