/*
 * Opens OrderDetailActivity for the orderNo query value of a push URI, and does nothing when that
 * value is absent or empty. It has the same shape as the net car and intercity pages, differing
 * only in the target screen.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;

/**
 * 巡游
 */

public class PushOrderDetailPage implements BasePushPage {

    private final String KEY_ORDER_NO = "orderNo";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String orderNo = uri.getQueryParameter(KEY_ORDER_NO);
        if (!TextUtils.isEmpty(orderNo)) {
            OrderDetailActivity.startThisActivity(activity, orderNo);
        }
    }
}
