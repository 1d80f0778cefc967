/*
 * Sends the logout request to the LOG_OUT endpoint through the client from ClientFactory. Handling
 * of success and error is left to the callback the presenter passes in.
 */
package com.quadarex.driver.view.business.netcar.setting;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class NetCarSettingModel extends BaseModel {


    public NetCarSettingModel(Context mContext) {
        super(mContext);
    }

    public void logout(HttpRequestCallBack mCallBack){
        ClientFactory.getInstance().send(NetApi.URL.LOG_OUT,mCallBack);
    }
}
