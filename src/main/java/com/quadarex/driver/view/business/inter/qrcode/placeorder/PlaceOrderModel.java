/*
 * Sends the request for the place-order QR code. It posts the logged-in user's token as a body
 * parameter to the QR endpoint, and the response goes to the callback supplied by
 * PlaceOrderPresenter.
 */
package com.quadarex.driver.view.business.inter.qrcode.placeorder;

import android.content.Context;

import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class PlaceOrderModel extends BaseModel {


    public PlaceOrderModel(Context context) {
        super(context);
    }



    public void getQRCode(HttpRequestCallBack httpRequestCallBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addBodyParam("token", UserEntity.getInstance().getToken());
        netClient.send(NetApi.URL.GET_PLACE_ORDER_QRCODE, httpRequestCallBack);
    }


}
