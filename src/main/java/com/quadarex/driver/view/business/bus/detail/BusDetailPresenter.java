/*
 * Sets the view to loading, asks BusDetailModel for the station list, and lets HttpRequestCallBack
 * parse the reply as StationListEntity before switching the view to content or error.
 */
package com.quadarex.driver.view.business.bus.detail;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.bus.StationListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

public class BusDetailPresenter extends BasePresenter {
    private BusDetailModel mModel;

    public BusDetailPresenter(Context context) {
        super(context);
        mModel = new BusDetailModel(context);
    }


    public void getStationList(final BusDetailView view, String scheduleId, long busScheduleTime) {
        view.showLoadingLayout();
        mModel.getStationList(scheduleId,busScheduleTime,new HttpRequestCallBack(mContext, TypeToken.get(StationListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                StationListEntity stationListEntity = (StationListEntity) httpClientEntity.getObj();
                // A reply that parses to no object is shown as an error instead of being passed on
                // to the view.
                if (stationListEntity != null) {
                    view.showContentLayout();
                    view.getStationListSuccess(stationListEntity);
                } else {
                    view.showErrorLayout("数据异常");
                }
                // Called on both success branches and in onError, so the pull-to-refresh indicator
                // stops whatever the outcome.
                view.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity errorEntity) {
                view.showErrorLayout(errorEntity.getMessage());
                view.onRefreshComplete();
            }
        });
    }
}
