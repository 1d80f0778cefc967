/*
 * Sends the logout request to NetApi.URL.LOG_OUT through ClientFactory's client, with no
 * parameters, and passes the result to the caller's callback.
 */
package com.quadarex.driver.view.business.car.setting.project;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class ProjectSettingModel extends BaseModel {

    public ProjectSettingModel(Context mContext) {
        super(mContext);
    }

    public void logout(HttpRequestCallBack callBack){
        ClientFactory.getInstance().send(NetApi.URL.LOG_OUT,callBack);
    }


}
