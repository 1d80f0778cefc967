/*
 * Two network calls for order-receiving times through ClientFactory's client. queryReceivetime
 * fetches the current settings with no parameters; setting sends a JSON string under the key
 * "param". The parameter is added to the client before send is called.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class ReceiveOrderSettingModel extends BaseModel {

    public ReceiveOrderSettingModel(Context mContext) {
        super(mContext);
    }

    public void queryReceivetime(HttpRequestCallBack callBack){
        ClientFactory.getInstance().send(NetApi.URL.CONFIGURE_QUERY_RECEIVE_TIME,callBack);
    }

    public void setting(String param,HttpRequestCallBack callBack){
        NetClient client = ClientFactory.getInstance();
        client.addParam("param", param);
        client.send(NetApi.URL.CONFIG_RECEIVE_TIME, callBack);
    }
}
