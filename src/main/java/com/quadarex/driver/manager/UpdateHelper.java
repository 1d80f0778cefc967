/*
 * Asks the server whether a newer app version exists and, if one does, opens the update dialog.
 * Both public methods go through requestUpdate, which sends the installed version code to the
 * version-check URL and parses the reply as VersionEntity. They differ only in whether request
 * exceptions are shown to the user. The lazily created singleton holds no state of its own.
 */
package com.quadarex.driver.manager;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.VersionEntity;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.update.UpdateDialog;

/**
 *  功能: 版本升级帮助
 */

public class UpdateHelper {

    private static UpdateHelper instance;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void requestUpdateData(final Activity activity) {
        // The second flag is passed to setIsShowException; this variant passes true, while
        // requestUpdateDataSilence passes false.
        requestUpdate(activity , true , true);
    }

    public void requestUpdateDataSilence(final Activity activity) {
        requestUpdate(activity , true , false);
    }

    private void requestUpdate(final Activity activity , boolean isDialog , boolean isThrowEx) {
        NetClient client = ClientFactory.getInstance();
        // The version code is sent as a decimal string so the server can compare it with the
        // latest release.
        client.addParam("versionCode", Util.getAppVersionCode(activity) + "");
        client.send(NetApi.URL.VERSION_CHECK, new HttpRequestCallBack<VersionEntity> (activity,
                TypeToken.get(VersionEntity.class) ,
                isDialog) {
            @Override
            public void onSuccess(HttpClientEntity result) {
                VersionEntity entity = (VersionEntity) result.getObj();
                // A missing body or an updateType of 0 means there is nothing to do, and any other
                // value opens UpdateDialog.
                if (entity == null || entity.getUpdateType() == 0) {
                    return;
                }

                UpdateDialog dialog = new UpdateDialog(activity, entity);
                dialog.showDialog();
            }

            @Override
            public void onError(HttpClientEntity result) {

            }
        }.setIsShowException(isThrowEx));
    }


}
