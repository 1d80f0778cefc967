/*
 * Network access for the ride-hailing home screen: its one call sends the request for the
 * NET_CAR_MAIN endpoint through the shared client and hands the response to the caller's callback.
 */
package com.quadarex.driver.view.business.netcar.deprecated;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

/**
 * 网约车主界面model
 */
@Deprecated
public class NetCarMainModel extends BaseModel {

    public NetCarMainModel(Context context) {
        super(context);
    }

    /**
     * 主界面
     */
    public void netCarMain(HttpRequestCallBack callBack) {
        ClientFactory.getInstance().send(NetApi.URL.NET_CAR_MAIN, callBack);
    }
}
