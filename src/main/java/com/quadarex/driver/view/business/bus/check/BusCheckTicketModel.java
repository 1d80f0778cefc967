/*
 * Sends the ticket check request for a schedule and verify code to the CHECK_TICKET endpoint.
 */
package com.quadarex.driver.view.business.bus.check;

import android.content.Context;

import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class BusCheckTicketModel extends BaseModel {

    public BusCheckTicketModel(Context mContext) {
        super(mContext);
    }

    /**
     * Parameters are added to the client before send is called; the departure time goes out as
     * epoch milliseconds in string form.
     */
    public void checkTicket(String scheduleId, String verifyCode, Timestamp busScheduleTime, HttpRequestCallBack
            callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("scheduleId", scheduleId);
        netClient.addParam("verifyCode", verifyCode);
        netClient.addParam("busScheduleTime", busScheduleTime.getDate().getTime() + "");
        netClient.send(NetApi.URL.CHECK_TICKET, callBack);
    }
}
