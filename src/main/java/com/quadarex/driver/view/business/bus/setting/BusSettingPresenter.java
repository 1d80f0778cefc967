/*
 * Sends logout through BusSettingModel. On success it clears the stored user data and then tells
 * the given view that logout finished.
 */
package com.quadarex.driver.view.business.bus.setting;

import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class BusSettingPresenter extends BasePresenter {
    private final BusSettingModel mModel;

    public BusSettingPresenter(Context context) {
        super(context);
        mModel=new BusSettingModel(context);
    }
    /**
     * 退出登录
     */
    public void logout(final BusSettingView mView){
        // User info is cleared before logoutSuccess, so the login screen the view opens starts
        // without the old user. On error the view gets no callback and stays as it is.
        mModel.logout(new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity mData) {
                //清空存储的用户信息
                UserEntity.clearUserInfo();
                mView.logoutSuccess();
            }

            @Override
            public void onError(HttpClientEntity mData) {

            }
        });
    }
}
