/*
 * Builds and sends the background-task HTTP requests. Each method takes a client from
 * ClientFactory, adds its form parameters and sends to one NetApi.URL endpoint, passing the
 * caller's callback through unchanged. No state is kept between calls; BgTaskPresenter supplies
 * the callbacks and reacts to each response.
 */
package com.quadarex.driver.view.business.common;

import com.igexin.sdk.PushManager;
import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;

/**
 * 说明:   后台任务model层
 */
public class BgTaskModel {

    /**
     * 说明：绑定推送设备接口
     */
    public void bindDevice(HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // The client id reported by the push SDK for the app context is the only parameter sent.
        client.addParam("clientId", PushManager.getInstance().getClientid(App.getContext()));
        client.send(NetApi.URL.BIND_DEVICE, callback);
    }

    /**
     * 说明：推送绑定状态上传至服务器
     */
    public void updateBindPushStatus(String status, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("isPushStatus", status);
        client.send(NetApi.URL.updateBindPushStatus, callBack);
    }

    /**
     * 说明：查询配置
     */
    public void queryCommonConfig(HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // The token is added only when a user object exists; without one the config request is
        // still sent, just without a token.
        if (UserEntity.getInstance() != null) {
            client.addParam("token", UserEntity.getInstance().getToken());
        }
        client.send(NetApi.URL.COMMON_CONFIG, callback);
    }

    /**
     * 说明：查询用户详情
     */
    public void queryAccountDetail(HttpRequestCallBack callback) {
        // No parameters are added here, unlike CommonModel.queryAccountDetail, which sends the
        // token explicitly.
        ClientFactory.getInstance().send(NetApi.URL.ACCOUNT_DETAIL, callback);
    }

    /**
     * 说明：补传定位记录
     *
     * @param strGps ：未上传定位记录的JSON
     */
    public void uploadGps(String strGps, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // strGps travels as one form value; the presenter builds it by serialising every stored
        // record to JSON.
        client.addParam("locations", strGps);
        client.send(NetApi.URL.UPLOAD_GPS, callback);
    }

    /**
     * 说明：查询未补传地位记录接口
     */
    public void checkUploadGps(HttpRequestCallBack callback) {
        ClientFactory.getInstance().send(NetApi.URL.CHECK_UPLOAD_GPS, callback);
    }
}
