/*
 * Sends the new login password, together with the mobile number and verification code, to the
 * UPDATE_PASSWORD endpoint.
 */
package com.quadarex.driver.view.business.password.forget.isnew.pwd;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class SetNewPasswordModel extends BaseModel {
    public SetNewPasswordModel(Context context) {
        super(context);
    }

    /**
     * 设置新的登录密码
     * @param mobile          手机号
     * @param pwd             密码
     * @param verifyCode      验证码
     * @param httpRequestCallBack
     */
    public void setNewPassword(String mobile, String pwd, String verifyCode, HttpRequestCallBack httpRequestCallBack) {
        // Adds the three parameters to a client from ClientFactory and sends them. The callback
        // receives the result, and no validation happens here.
        NetClient client = ClientFactory.getInstance();
        client.addParam("mobile", mobile);
        client.addParam("password", pwd);
        client.addParam("verifyCode", verifyCode);
        client.send(NetApi.URL.UPDATE_PASSWORD, httpRequestCallBack);
    }
}
