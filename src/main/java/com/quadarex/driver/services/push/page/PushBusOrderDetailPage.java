/*
 * Opens the bus order detail screen from a tapped push. It reads the schedule id, line name and
 * schedule time from the URI query, packs them into a BusEntity and passes it to
 * BusDetailActivity.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.business.bus.detail.BusDetailActivity;

import java.util.Date;

/**
 * 巴士订单详情
 */

public class PushBusOrderDetailPage implements BasePushPage {

    private final String KEY_SCHEDULE_ID = "scheduleId";
    private final String KEY_LINE_NAME = "lineName";
    private final String KEY_SCHEDULE_TIME = "scheduleTime";

    @Override
    public void gotoPage(Activity activity, Uri uri) {
        String scheduleId = uri.getQueryParameter(KEY_SCHEDULE_ID);
        String lineName = uri.getQueryParameter(KEY_LINE_NAME);
        String scheduleTime = uri.getQueryParameter(KEY_SCHEDULE_TIME);
        // Only the schedule id is required. When it is missing or empty, the tap opens nothing;
        // line name and time are passed on as they were read.
        if (!TextUtils.isEmpty(scheduleId)) {
            BusEntity busEntity = new BusEntity();
            busEntity.setScheduleId(scheduleId);
            busEntity.setLineName(lineName);
            // The time parameter is read as epoch milliseconds: the parsed long becomes a Date at
            // that instant, wrapped in a Timestamp.
            busEntity.setBusScheduleTime(new Timestamp(new Date(NumberAgent.parserLong(scheduleTime))));
            BusDetailActivity.startThisActivity(activity, busEntity);
        }
    }
}
