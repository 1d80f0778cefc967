/*
 * Requests the driver's payment QR code from the server with no parameters and delivers the
 * response to the caller's callback.
 */
package com.quadarex.driver.view.business.inter.money;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class GetMoneyModel extends BaseModel{
    public GetMoneyModel(Context context) {
        super(context);
    }

    public void getQRCode(HttpRequestCallBack httpRequestCallBack){
        ClientFactory.getInstance().send(NetApi.URL.GET_QR_CODE, httpRequestCallBack);
    }
}
