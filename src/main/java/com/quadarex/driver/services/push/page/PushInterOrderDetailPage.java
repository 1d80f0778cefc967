/*
 * Opens the intercity order detail screen for the orderNo query value of a push URI. A missing or
 * empty order number makes the tap do nothing.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;

/**
 * 城际
 */

public class PushInterOrderDetailPage implements BasePushPage {

    private final String KEY_ORDER_NO = "orderNo";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String orderNo = uri.getQueryParameter(KEY_ORDER_NO);
        if (!TextUtils.isEmpty(orderNo)) {
            InterOrderDetailActivity.startThisActivity(orderNo, activity);
        }
    }
}
