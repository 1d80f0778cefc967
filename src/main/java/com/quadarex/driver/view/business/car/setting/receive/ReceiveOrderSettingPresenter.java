/*
 * Loads and saves the driver's order-receiving time settings for a ReceiveOrderSettingView.
 * queryReceivetime parses the response's "list" field into ReceiveOrderSetting records and passes
 * them to initDataWithView. setting checks each record with checkTime and stops at the first
 * failure; otherwise it sends the list as JSON and calls settingSuccess when the request succeeds.
 * Both error callbacks are empty, so on failure the view is not told anything.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiveOrderSettingPresenter extends BasePresenter {

    private final ReceiveOrderSettingModel mModel;

    public ReceiveOrderSettingPresenter(Context context) {
        super(context);
        mModel = new ReceiveOrderSettingModel(context);
    }

    public void queryReceivetime(final ReceiveOrderSettingView mView) {
        mModel.queryReceivetime(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                Type listType = new TypeToken<List<ReceiveOrderSettingBean.ReceiveOrderSetting>>() {
                }.getType();
                // The records are read from the "list" key of the response data, using the list
                // type built just above.
                List<ReceiveOrderSettingBean.ReceiveOrderSetting> receiveOrderSettings = (List<ReceiveOrderSettingBean.ReceiveOrderSetting>) JsonAnalysis.analysisJsonByDataKey(clientEntity.getJsonData(), listType, "list");
                mView.initDataWithView(receiveOrderSettings);
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {

            }
        });
    }

    /**
     * Checks an open setting and resets a closed one. For an open record, a begin time of 0 counts
     * as now and an end time of 0 means no end, which passes at once. Otherwise begin must be
     * before end, and end must be after now. Example: begin 0 and end one hour ago give start =
     * now, now >= end, so the "end time cannot be earlier than now" toast shows and false is
     * returned.
     */
    public boolean checkTime(ReceiveOrderSettingBean.ReceiveOrderSetting setting) {
        if (setting.status == ReceiveOrderSettingBean.STATUS_OPEN) {
            long startTime = setting.beginTime.getDate().getTime();
            if (startTime == 0) {
                startTime = new Date().getTime();
            }

            long endTime = setting.endTime.getDate().getTime();

            if (endTime == 0) {
                return true;
            } else {
                endTime = setting.endTime.getDate().getTime();
            }

            if (endTime != 0 && startTime >= endTime) {
                ToastUtil.showShort("时间范围非法,请检查时间");
                return false;
            }

            if (endTime != 0 && new Date().getTime() >= endTime) {
                ToastUtil.showShort("结束时间不能小于当前时间");
                return false;
            }

        } else {
            // Closed records have both times reset to Date(0) on the passed object itself, so the
            // JSON sent to the server carries 0 for both.
            setting.beginTime = new Timestamp(new Date(0));
            setting.endTime = new Timestamp(new Date(0));
        }
        return true;
    }

    public void setting(ArrayList<ReceiveOrderSettingBean.ReceiveOrderSetting> list, final ReceiveOrderSettingView mView) {

        // Stops at the first invalid record after its toast; no request is sent, but closed
        // records checked before it have already had their times reset.
        for (int i = 0; i < list.size(); i++) {
            if (!checkTime(list.get(i))) {
                return;
            }
        }

        System.out.println(ReceiveOrderSettingBean.toJson(list));

        mModel.setting(ReceiveOrderSettingBean.toJson(list), new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                mView.settingSuccess();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {

            }
        });
    }
}
