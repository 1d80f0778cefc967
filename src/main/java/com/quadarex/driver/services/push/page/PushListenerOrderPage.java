/*
 * Handles a push that puts the driver into order-listening mode. It first calls
 * CommonPresenter.serviceOn and opens HearOrderActivity only when that call succeeds; the URI is
 * not read at all.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.view.business.car.order.hear.HearOrderActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;

/**
 * 听单
 */

public class PushListenerOrderPage implements BasePushPage {

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        CommonPresenter commonPresenter = new CommonPresenter(activity);
        commonPresenter.serviceOn(new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                HearOrderActivity.startThisActivity(activity);
            }

            // On failure nothing opens, so the driver stays on the current screen.
            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }
}
