/*
 * Loads the day's bus list through BusListModel and drives a BusListView from the result.
 * Pull-down shows the loading layout before requesting, while load-more does not. Both share one
 * callback: it shows the list when it is non-empty, the empty layout when the body or the list is
 * null or empty, and the error layout with the server message on failure.
 */
package com.quadarex.driver.view.business.bus.list;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.entity.bus.BusListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.Date;
import java.util.List;

public class BusListPresenter extends BasePresenter {
    private BusListModel mModel;

    public BusListPresenter(Context context) {
        super(context);
        mModel = new BusListModel(context);
    }

    public void getBusListLoadMore(final BusListView view, Date date) {
        getBusList(view, date);
    }

    public void getBusListPullDown(final BusListView view, Date date) {
        view.showLoadingLayout();
        getBusList(view, date);
    }

    private void getBusList(final BusListView view, Date date) {
        // The TypeToken tells the callback to parse the reply body as BusListEntity, which
        // onSuccess reads back through getObj.
        mModel.getBusList(date, new HttpRequestCallBack(mContext, TypeToken.get(BusListEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                BusListEntity entity = (BusListEntity) clientEntity.getObj();
                if (entity != null) {
                    List<BusEntity> list = entity.getList();
                    if (list != null && list.size() > 0) {
                        view.showContentLayout();
                        view.refreshMyOrderListData(list);
                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    view.showNoDataLayout();
                }
                // Called in each success branch and again in onError, so the pull indicator is
                // stopped whatever the reply.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {
                view.showErrorLayout(clientEntity.getMessage());
                view.onCompleteRefresh();
            }
        });
    }
}
