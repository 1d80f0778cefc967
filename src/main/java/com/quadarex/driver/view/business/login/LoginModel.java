/*
 * Builds the login and logout HTTP requests: each method takes a client from ClientFactory, adds
 * form parameters and sends them to a NetApi URL, passing the result to the caller's callback.
 * queryLogin and login send the same mobile and password parameters to the same login URL;
 * LoginPresenter calls login.
 */
package com.quadarex.driver.view.business.login;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class LoginModel extends BaseModel {
    public LoginModel(Context mContext) {
        super(mContext);
    }

    public void queryLogin(String phone, String pwd, HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("mobile", phone);
        netClient.addParam("password", pwd);
        netClient.send(NetApi.URL.LOGIN, callBack);
    }

    public void login(String phone, String pwd, HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("mobile", phone);
        netClient.addParam("password", pwd);
        netClient.send(NetApi.URL.LOGIN, callBack);
    }

    public void logout(HttpRequestCallBack callBack) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.send(NetApi.URL.LOG_OUT, callBack);
    }
}
