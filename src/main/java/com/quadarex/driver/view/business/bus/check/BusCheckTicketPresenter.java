/*
 * Runs the ticket check through BusCheckTicketModel and turns the HTTP result into calls on a
 * BusCheckTicketView. The response body is parsed as a BusTicketEntity.
 */
package com.quadarex.driver.view.business.bus.check;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.entity.bus.BusTicketEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class BusCheckTicketPresenter extends BasePresenter {

    private BusCheckTicketModel mModel;

    public BusCheckTicketPresenter(Context mContext) {
        super(mContext);
        mModel = new BusCheckTicketModel(mContext);
    }

    /**
     * On success the parsed object is cast to BusTicketEntity and passed on. On error, the server
     * message goes to checkTicketError, which lets the screen show the message itself; exception
     * display is also switched off on this callback.
     */
    public void checkTicket(final BusCheckTicketView busCheckTicketView, String scheduleId, String verifyCode,
                            Timestamp busScheduleTime) {
        mModel.checkTicket(scheduleId, verifyCode, busScheduleTime, new HttpRequestCallBack(mContext, TypeToken.get
                (BusTicketEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                busCheckTicketView.checkTicketSuccess((BusTicketEntity) httpClientEntity.getObj());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                busCheckTicketView.checkTicketError(httpClientEntity.getMessage());
            }
        }.setIsShowException(false));
    }
}
