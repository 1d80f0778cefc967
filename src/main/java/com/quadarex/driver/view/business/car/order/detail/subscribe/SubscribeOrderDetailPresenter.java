/*
 * Runs the reserved-order detail screen's three requests: loading the order and cancelling it
 * through CommonModel, and starting it through SubscribeOrderDetailModel, reporting each result to
 * a SubscribeOrderDetailView. Only the load reports errors to the view; cancel and start ignore
 * failures.
 */
package com.quadarex.driver.view.business.car.order.detail.subscribe;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.event.StartOderEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonModel;

import de.greenrobot.event.EventBus;

public class SubscribeOrderDetailPresenter extends BasePresenter {
    private SubscribeOrderDetailModel mModel;
    private CommonModel mCommonModel;

    public SubscribeOrderDetailPresenter(Context context) {
        super(context);
        mModel = new SubscribeOrderDetailModel(context);
        mCommonModel = new CommonModel(context);
    }

    /**
     * Unlike the regular order detail presenter, no polling follows a successful load.
     */
    public void queryOrderDetail(final SubscribeOrderDetailView view, String orderNo) {
        view.showLoadingLayout();
        // Success switches to the content layout before handing over the entity; failure puts the
        // server message in the error layout.
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext,
                TypeToken.get(OrderDetailEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.showContentLayout();
                OrderDetailEntity successEntity = (OrderDetailEntity) httpClientEntity.getObj();
                view.queryOrderDetailSuccess(successEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    public void cancelOrder(final SubscribeOrderDetailView view, String orderNo) {
        // A failed cancel leaves the view as it was, so the dialog simply closes and the screen
        // stays open.
        mCommonModel.cancelOrder(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.cancelOrderSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    public void startOrder(final SubscribeOrderDetailView view, String orderNo) {
        mModel.startOrder(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // StartOderEvent is posted before startOrderSuccess, so subscribers hear of the
                // start before the view opens the trip screen and finishes.
                EventBus.getDefault().post(new StartOderEvent());
                view.startOrderSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

}
