/*
 * Opens NetCarOrderDetailActivity for the orderNo query value of a push URI. An absent or empty
 * order number means no navigation.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.view.business.netcar.order.detail.NetCarOrderDetailActivity;

/**
 * 网约车详情
 */

public class PushNetCarOrderDetailPage implements BasePushPage {

    private final String KEY_ORDER_NO = "orderNo";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String orderNo = uri.getQueryParameter(KEY_ORDER_NO);
        if (!TextUtils.isEmpty(orderNo)) {
            NetCarOrderDetailActivity.startThisActivity(activity, orderNo);
        }
    }
}
