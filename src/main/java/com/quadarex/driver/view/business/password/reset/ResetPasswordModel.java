/*
 * Sends a replacement for the initial password to the UPDATE_INIT_PASSWORD endpoint.
 */
package com.quadarex.driver.view.business.password.reset;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class ResetPasswordModel extends BaseModel {

    public ResetPasswordModel(Context context) {
        super(context);
    }

    /**
     * Sends only the password parameter, and the callback handles the reply. The presenter has
     * already checked that the two entries match.
     */
    public void queryInitPassword(String pwd, HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("password", pwd);
        netClient.send(NetApi.URL.UPDATE_INIT_PASSWORD, callBack);
    }
}
