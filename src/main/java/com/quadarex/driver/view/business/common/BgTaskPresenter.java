/*
 * Turns background tasks into BgTaskModel requests and reacts to their results. Push binding forms
 * a chain: commonConfig called with tag 1 calls bindDevice when the server config has push on. A
 * successful bind or unbind then stores the switch in preferences, reports the status through
 * updateBindPushStatus and posts a CloseOpenEvent. queryAccountDetail refreshes the shared
 * UserEntity, and checkUnUploadGps drains the local table of unsent GPS records. Most failures are
 * ignored; the exceptions are logging in the status upload and a redirect on one account error
 * code.
 */
package com.quadarex.driver.view.business.common;

import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.base.App;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.data.db.UnUploadGpsDB;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UploadGpsEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.CloseOpenEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.view.business.select.business.SelectBusinessActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 说明: 后台任务presenter层
 *
 */
public class BgTaskPresenter {
    /**
     * Created once in the constructor; every request here goes through it except unbinding.
     */
    private BgTaskModel bgTaskModel;

    public BgTaskPresenter() {
        bgTaskModel = new BgTaskModel();
    }

    /**
     * 说明：绑定设备请求
     */
    public void bindDevice() {

        Log.i("www", "bindDevice:绑定设备请求");
        bgTaskModel.bindDevice(new HttpRequestCallBack(App.getContext(), false) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                // On success the bound state is saved, status "1" is uploaded and
                // CloseOpenEvent(1) is posted; an error changes nothing, so the preference keeps
                // its old value.
                PrefManager.setPrefBoolean("pref_key_bus_buy_ticket_notify", true);
                LogUtil.show("PP", "绑定成功");
                updateBindPushStatus(String.valueOf(1));

                EventBus.getDefault().post(new CloseOpenEvent(1));
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }

        }.setIsShowException(false));

    }


    /**
     * 说明：解除绑定设备
     */
    public void unBindDevice(final int... tag) {
        // This request is not built by the model; the callback object starts it through its own
        // unBindDevice method.
        new HttpRequestCallBack(App.getContext(), false) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                LogUtil.show("PP", "解除绑定成功");

                PrefManager.setPrefBoolean("pref_key_bus_buy_ticket_notify", false);

                // Any tag argument skips the status upload. For example, unBindDevice() uploads
                // "0", but unBindDevice(1) only clears the preference and posts CloseOpenEvent(0).
                if (!(tag.length > 0)) {
                    updateBindPushStatus(String.valueOf(0));
                }
                EventBus.getDefault().post(new CloseOpenEvent(0));
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }

        }.setIsShowException(true).unBindDevice();
    }

    /**
     * 说明：通用接口查询
     */
    public void commonConfig(final int... tag) {
        bgTaskModel.queryCommonConfig(new HttpRequestCallBack(App.getContext(), TypeToken.get(CommonConfigEntity.class), false) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                // A null object leaves the stored config untouched and never binds.
                if (entity.getObj() != null) {
                    //配置接口成功并解析存储，tag=1：需要判断是否绑定  0：直接请求
                    CommonConfigEntity.setCustomConfigEntity((CommonConfigEntity) entity.getObj());
                    // Binding needs both a caller tag of 1 and a server isPushStatus of 1;
                    // commonConfig(1) with isPushStatus 0 stores the config and stops there.
                    if (tag.length > 0 && tag[0] == 1 && ((CommonConfigEntity) entity.getObj()).getIsPushStatus() == 1) {
                        bindDevice();
                    }
                }
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }

        }.setIsShowException(false));
    }


    /**
     * 说明：上传到服务器绑定状态
     */
    public void updateBindPushStatus(String status) {
        // Both outcomes only log, and no retry is made here.
        bgTaskModel.updateBindPushStatus(status, new HttpRequestCallBack(App.getContext()) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                LogUtil.show("PP", "上传成功");
            }

            @Override
            public void onError(HttpClientEntity entity) {
                LogUtil.show("PP", "上传失败");
            }

        });
    }

    /**
     * 说明：获取用户详情
     */
    public void queryAccountDetail() {
        bgTaskModel.queryAccountDetail(new HttpRequestCallBack(App.getContext(), TypeToken.get(UserEntity.class)) {

            @Override
            public void onError(HttpClientEntity entity) {
                // Code NOT_SELECT_TYPE sends the driver to SelectBusinessActivity; other errors are
                // ignored.
                if (entity.getCode() == ResultEnums.NOT_SELECT_TYPE.getCode()) {
                    Intent intent = new Intent(App.getContext(), SelectBusinessActivity.class);
                    // App.getContext() is not an Activity, and Android needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                }
            }

            @Override
            public void onSuccess(HttpClientEntity entity) {
                // Merges the parsed user into the existing singleton rather than replacing it; the
                // instance must be non-null, which initAppConfig checks before querying.
                UserEntity.getInstance().updateUserInfo((UserEntity) entity.getObj());
            }

        }.setIsShowException(false));
    }

    /**
     * 说明：检查是否有未补传的点坐标
     */
    public void checkUnUploadGps() {
        // A null or empty result sends nothing, so no callback runs.
        final List<UploadGpsEntity> uploadGpsEntities = UnUploadGpsDB.selectAllGPS();
        if (uploadGpsEntities != null && uploadGpsEntities.size() > 0) {
            bgTaskModel.uploadGps(JsonAnalysis.toJson(uploadGpsEntities), new HttpRequestCallBack(App.getContext()) {
                @Override
                public void onSuccess(HttpClientEntity entity) {
                    // The whole table is cleared only after the server accepts the batch; on error
                    // the records stay and are sent again the next time this method runs.
                    UnUploadGpsDB.deleteAllGPS();
                }

                @Override
                public void onError(HttpClientEntity entity) {

                }
            });
        }
    }
}
