/*
 * Connects the settings screen to its model. Version checks go to the update helper. Logout sends
 * the request through the model and, on success, clears the stored user before calling the view's
 * logoutSuccess; onError leaves everything unchanged.
 */
package com.quadarex.driver.view.business.netcar.setting;

import android.app.Activity;
import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class NetCarSettingPresenter extends BasePresenter {

    NetCarSettingModel mModel;

    public NetCarSettingPresenter(Context mContext) {
        super(mContext);
        mModel = new NetCarSettingModel(mContext);
    }

    /**
     * Casts the context to Activity, so the presenter must be built with an activity, as the
     * settings screen does by passing itself.
     */
    public void checkVersion() {
        UpdateHelper.getInstance().requestUpdateData((Activity) mContext);
    }


    public void logout(final NetCarSettingView mView) {
        mModel.logout(new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                UserEntity.clearUserInfo();
                mView.logoutSuccess();
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }
        });
    }
}
