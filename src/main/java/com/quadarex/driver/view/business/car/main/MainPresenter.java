/*
 * Drives the home screen's two trip checks: a silent one at startup and the go-to-work flow. Both
 * send the same current-order request. If an order exists, the GPS service is started when needed
 * and the view is asked to offer resuming it. Only the go-to-work flow, on finding no order, goes
 * on to the go-on-duty request, whose success tells the view to open order receiving. Request
 * failures are not passed back to the view.
 */
package com.quadarex.driver.view.business.car.main;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.CurrentOrder;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonModel;

import java.util.List;

public class MainPresenter extends BasePresenter {

    private MainModel mModel;
    private final CommonModel mCommonModel;
    /**
     * Decides whether an empty order list leads on to going on duty (go car) or simply ends the
     * check.
     */
    private final int BUSINESS_GO_CAR = 1;
    private final int BUSINESS_CHECK = 2;
    private String KEY_CURRENT_ORDER_LIST = "currentOrderList";

    public MainPresenter(Context context) {
        super(context);
        mModel = new MainModel(context);
        mCommonModel = new CommonModel(context);
    }

    public void goCar(MainView view) {
        queryCurrentOrderByBusiness(view, BUSINESS_GO_CAR, true, true);
    }

    public void checkHasCurrentOrder(MainView view) {
        queryCurrentOrderByBusiness(view, BUSINESS_CHECK, false, false);
    }

    /**
     * 行程检测
     *
     * @param view
     * @param business
     */
    private void queryCurrentOrderByBusiness(final MainView view, final int business, boolean showLoading, boolean showException) {
        mModel.queryCurrentOrder(new HttpRequestCallBack(mContext, showLoading) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The order list sits under the currentOrderList key of the response data; a
                // missing or empty list counts as no open trip.
                List<CurrentOrder> orderList = (List<CurrentOrder>) JsonAnalysis.analysisJsonByDataKey(
                        httpClientEntity.getJsonData(),
                        new TypeToken<List<CurrentOrder>>() {
                        }.getType(),
                        KEY_CURRENT_ORDER_LIST);
                if (orderList != null && orderList.size() > 0) {
                    // Only the first order is reported, even when several are returned.
                    CurrentOrder currentOrder = orderList.get(0);
                    // 如果当前定位服务没有在工作
                    if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
                        GPSService.startGPSService(mContext);
                    }
                    view.hasCurrentStartOrder(currentOrder);
                } else {
                    if (business == BUSINESS_GO_CAR) {
                        queryServiceOn(view);
                    }
                }
            }

            // A failure ends the flow here, and the view gets no callback.
            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        }.setIsShowException(showException));
    }

    /**
     * 出车-上班
     *
     * @param view
     */
    public void queryServiceOn(final MainView view) {
        // Shows a loading view; on success the view opens the order-receiving screen.
        mCommonModel.serviceOn(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.serviceOnSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

}
