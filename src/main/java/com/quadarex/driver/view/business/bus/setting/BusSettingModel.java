/*
 * Data layer for bus settings. Its one operation sends the logout request through the shared
 * ClientFactory and hands the outcome to the caller's callback.
 */
package com.quadarex.driver.view.business.bus.setting;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class BusSettingModel extends BaseModel {
    public BusSettingModel(Context mContext) {
        super(mContext);
    }
    /**
     * 退出登录
     */
    public void logout(HttpRequestCallBack callBack){
        // The callback passed in by the presenter handles both success and error.
        ClientFactory.getInstance().send(NetApi.URL.LOG_OUT,callBack);
    }


}
