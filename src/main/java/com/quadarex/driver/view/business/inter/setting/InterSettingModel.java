/*
 * Network side of the settings screen: logout sends the LOG_OUT address through the shared
 * ClientFactory client and leaves handling of the reply to the given callback.
 */
package com.quadarex.driver.view.business.inter.setting;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class InterSettingModel extends BaseModel{

    public InterSettingModel(Context context) {
        super(context);
    }

    /**
     * 登出
     */
    public void logout(HttpRequestCallBack callBack) {
        ClientFactory.getInstance().send(NetApi.URL.LOG_OUT, callBack);
    }
}
