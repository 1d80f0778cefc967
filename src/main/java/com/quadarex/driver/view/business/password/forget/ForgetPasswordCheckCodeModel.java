/*
 * Sends the two forgot-password requests: one asks the server to text a code to a number, and the
 * other submits the number and code for checking. Each call takes a client from ClientFactory,
 * adds form parameters, sends to a NetApi URL and reports through the caller's callback.
 */
package com.quadarex.driver.view.business.password.forget;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class ForgetPasswordCheckCodeModel extends BaseModel {

    public ForgetPasswordCheckCodeModel(Context context) {
        super(context);
    }

    public void queryCheckCode(String mobile, HttpRequestCallBack httpRequestCallBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("mobile", mobile);
        // The code request uses the same SMS endpoint as login and registration.
        netClient.send(NetApi.URL.SEND_LOGIN_OR_REG_SMS, httpRequestCallBack);
    }

    public void verifyCheckCode(String mobile, String verifyCode, HttpRequestCallBack httpRequestCallBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("mobile", mobile);
        netClient.addParam("verifyCode", verifyCode);
        netClient.send(NetApi.URL.CHECK_MOBILE_CODE, httpRequestCallBack);
    }
}
