/*
 * Connects the settings screen to update checks and logout. checkVersion casts mContext to
 * Activity, so the presenter must be built with an activity, as the settings screen does. A failed
 * logout leaves the view untouched.
 */
package com.quadarex.driver.view.business.inter.setting;

import android.app.Activity;
import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class InterSettingPresenter extends BasePresenter {
    InterSettingModel mModel;

    public InterSettingPresenter(Context context) {
        super(context);
        mModel = new InterSettingModel(context);
    }
    public void checkVersion() {
        UpdateHelper.getInstance().requestUpdateData((Activity) mContext);
    }

    /**
     * 注销
     */
    public void logout(final InterSettingView mView) {
        mModel.logout(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Cleared before the view is notified, so the user data is already gone when
                // logoutSuccess runs.
                UserEntity.clearUserInfo();
                mView.logoutSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

}
