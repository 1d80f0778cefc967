/*
 * Keeps one lazily created instance that owns a single BgTaskPresenter and forwards startup and
 * push-binding work to it. initAppConfig is the entry point. It always requests the common config,
 * and it queries account details and re-uploads stored GPS records only for a user with a token.
 */
package com.quadarex.driver.view.business.common;

import android.text.TextUtils;

import com.quadarex.driver.entity.UserEntity;

/**
 * 说明：App配置类
 */
public class BackgroundTask {
    /**
     * Built on the first call to getBackgroundTask and never reset here; the private constructor
     * keeps it the only instance.
     */
    private static BackgroundTask backgroundTask;
    private BgTaskPresenter bgTaskPresenter;

    private BackgroundTask() {
        bgTaskPresenter = new BgTaskPresenter();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances,
     * each with its own presenter.
     */
    public static synchronized BackgroundTask getBackgroundTask() {
        if (backgroundTask == null) {
            backgroundTask = new BackgroundTask();
        }
        return backgroundTask;
    }

    /**
     * 说明:后台任务入口。任务包括:通用接口调用、查询账户详情、检查补传定位记录
     */
    public void initAppConfig() {
        //通用接口调用
        commonConfig();
        // TextUtils.isEmpty is true for null and empty tokens alike, so both calls are skipped
        // before login. The commonConfig call above passes no tag, so startup never triggers
        // device binding.
        if (UserEntity.getInstance() != null && !TextUtils.isEmpty(UserEntity.getInstance().getToken())) {
            bgTaskPresenter.queryAccountDetail();
            //检查补传定位记录
            bgTaskPresenter.checkUnUploadGps();
        }
    }

    /**
     * 说明：绑定设备
     */
    public void bindDevice() {
        bgTaskPresenter.bindDevice();
    }

    /**
     * 说明：解除绑定设备
     */
    public void unBindDevice(int... tag) {
        bgTaskPresenter.unBindDevice(tag);
    }

    /**
     * 说明：获取通用配置信息 tag:[1]:需要判断是否绑定  0:直接请求
     */
    public void commonConfig(int... tag) {
        bgTaskPresenter.commonConfig(tag);
    }

    /**
     * 说明：绑定状态上传服务器
     */
    public void updateBindPushStatus(String status) {
        bgTaskPresenter.updateBindPushStatus(status);
    }
}
