/*
 * Sends the bus list request for one day. It takes the client from ClientFactory, adds the day
 * under busScheduleTime after converting it with TimeUtil.dateToUnixTimestamp, and sends to
 * NetApi.URL.BUS_LIST, leaving the reply to the given callback.
 */
package com.quadarex.driver.view.business.bus.list;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.business.common.BaseModel;

import java.util.Date;

public class BusListModel extends BaseModel {

    public BusListModel(Context context) {
        super(context);
    }

    public void getBusList(Date date, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();

        long millis = TimeUtil.dateToUnixTimestamp(date);
        client.addParam("busScheduleTime", millis + "");

        client.send(NetApi.URL.BUS_LIST, callBack);
    }
}
