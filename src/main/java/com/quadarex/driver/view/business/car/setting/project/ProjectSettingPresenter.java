/*
 * Handles logout between the settings screen and ProjectSettingModel. Only on success does it
 * clear stored user data through UserEntity and then call the view's logoutSuccess. onError is
 * empty, so on failure the view gets no callback.
 */
package com.quadarex.driver.view.business.car.setting.project;

import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class ProjectSettingPresenter extends BasePresenter {

    private final ProjectSettingModel mModel;

    public ProjectSettingPresenter(Context context) {
        super(context);
        mModel =new ProjectSettingModel(context);
    }

    public void logout(final ProjectSettingView mView) {
        mModel.logout(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                // Cleared before logoutSuccess, so the login screen opened there starts without
                // the old user data.
                UserEntity.clearUserInfo();
                mView.logoutSuccess();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {

            }
        });
    }

}
