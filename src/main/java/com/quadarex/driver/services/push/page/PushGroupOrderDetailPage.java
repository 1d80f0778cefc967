/*
 * Handles a push for a grouped intercity order. With a groupOrderNo from the URI, it asks the
 * server for the group's sub-orders through CommonPresenter.getSubList. Only after a successful
 * reply does it open InterOrderDetailListActivity with the group status, so navigation is
 * asynchronous and depends on the request.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.inter.order.detaillist.InterOrderDetailListActivity;

/**
 * 列表详情
 */

public class PushGroupOrderDetailPage implements BasePushPage {

    private final String KEY_GROUP_ORDER_NO = "groupOrderNo";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String grouporderNo = uri.getQueryParameter(KEY_GROUP_ORDER_NO);
        if (!TextUtils.isEmpty(grouporderNo)) {
            CommonPresenter commonPresenter = new CommonPresenter(activity);
            commonPresenter.getSubList(grouporderNo, new CommonCallback() {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    // The "data" field of the reply JSON is mapped to InterSubOrderListEntity. A
                    // null result skips navigation.
                    InterSubOrderListEntity data = (InterSubOrderListEntity) JsonAnalysis.analysisJson(httpClientEntity.getJsonData(), InterSubOrderListEntity.class, "data");
                    if (data != null) {
                        // The group order number arrives as a string in the URI and is converted
                        // to an int for the detail list screen.
                        InterOrderDetailListActivity.startThisActivity(data.getGroupStatus(), NumberAgent.parserInt(grouporderNo),activity);
                    }
                }

                // A failed request opens no screen, so the user stays where they are.
                @Override
                public void onError(HttpClientEntity httpClientEntity) {

                }
            });
        }
    }
}
