/*
 * Connects the receipt-confirmation screen to its model. Each public method sends one request
 * through ConfirmReceptModel and turns the HttpRequestCallBack result into one call on the view.
 * Payment configuration, order details and the confirmation itself are single requests. Order
 * state is instead polled again and again through TimerManager. The timer id in timerTaskId is the
 * only state shared between calls, so startListenOrderState must run before stopListenOrderState
 * can cancel the poll.
 */
package com.quadarex.driver.view.business.inter.order.confirmreceipt;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.entity.inter.ConfirmReceptEntity;
import com.quadarex.driver.manager.TimerManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.LogUtil;

import java.util.List;

public class ConfirmReceptPresenter implements ConfirmReceiptContract.IConfirmReceptPresenter {

    private ConfirmReceiptContract.IConfirmReceptView mConfirmView;
    private ConfirmReceiptContract.IConfirmReceptModel mConfirmModel;
    /**
     * Id returned by TimerManager for the running poll. Each startListenOrderState call overwrites
     * it, and stopListenOrderState reads it.
     */
    private String timerTaskId;

    public ConfirmReceptPresenter(ConfirmReceiptContract.IConfirmReceptView mConfirmView) {
        this.mConfirmView = mConfirmView;
        this.mConfirmModel = new ConfirmReceptModel();
    }

    @Override
    public void queryPayConfig(Context mContext, String orderNo) {
        mConfirmModel.payConfig(orderNo, new HttpRequestCallBack(mContext) {
            @Override
            public void onSuccess(HttpClientEntity data) {
                // The response data must hold the configurations as an array under the key "list",
                // which is turned into PayConfigEntity objects.
                List<PayConfigEntity> payConfigs = (List<PayConfigEntity>) JsonAnalysis.analysisJsonByDataKey(data.getJsonData(), new TypeToken<List<PayConfigEntity>>() {
                }.getType(), "list");
                mConfirmView.queryPayConfigSuccess(payConfigs);
            }

            @Override
            public void onError(HttpClientEntity err) {
                // The view only learns that the query failed; no code or message is passed on.
                mConfirmView.queryPayConfigErr();
            }
        });
    }

    @Override
    public void startListenOrderState(final Context mContext, final String orderNo) {
        // Schedules a repeating task with the timing arguments 1000 and 5000. Each run sends one
        // order-state request, and the returned id is kept so the repetition can be cancelled.
        timerTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                mConfirmModel.listenerOrder(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderListenEntity.class)) {
                    @Override
                    public void onSuccess(HttpClientEntity data) {
                        // Only code 0 carries a usable OrderListenEntity. Any other code and any
                        // transport error both reach the view as null, so the view cannot tell
                        // them apart.
                        if (data.getCode() == 0) {
                            OrderListenEntity listenEntity = (OrderListenEntity) data.getObj();
                            mConfirmView.listenerOrderStateResult(listenEntity);
                        } else {
                            mConfirmView.listenerOrderStateResult(null);
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity err) {
                        mConfirmView.listenerOrderStateResult(null);
                    }
                });
            }
        }, 1000, 5000);

        LogUtil.show("ConfirmActivity", "测试在轮询的timerTaskId" + timerTaskId);
    }

    @Override
    public void stopListenOrderState() {
        // Cancels only the task whose id the last startListenOrderState call stored.
        TimerManager.getInstance().cancel(timerTaskId);
        LogUtil.show("ConfirmActivity", "销毁测试在轮询的timerTaskId" + timerTaskId);
    }

    @Override
    public void confirmReceptRequest(final Context mContext, String orderNo, int method, double payPrice, final int collectionType) {
        mConfirmModel.confirmReceptRequest(orderNo, method, payPrice, collectionType, new HttpRequestCallBack(mContext, TypeToken.get(ConfirmReceptEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity data) {
                if (data.getCode() == 0) {
                    // Collection type 3 is the only case whose response entity is read, and its
                    // url goes to the view. Every other type succeeds with a null url.
                    if (collectionType == 3) {
                        //扫码
                        ConfirmReceptEntity entity = (ConfirmReceptEntity) data.getObj();
                        mConfirmView.submitConfirmReceiptSucess(3, entity.getUrl());
                    } else {
                        mConfirmView.submitConfirmReceiptSucess(collectionType, null);
                    }

                } else {
                    // A non-zero code counts as a failure, and the server's code and message are
                    // passed on just as for a transport error.
                    mConfirmView.submitConfirmReceiptError(data.getCode(), data.getMessage());
                }
            }

            @Override
            public void onError(HttpClientEntity err) {
                mConfirmView.submitConfirmReceiptError(err.getCode(), err.getMessage());
            }
        });
    }

    @Override
    public void queryOrderDetail(Context mContext, String orderNo) {
        mConfirmModel.orderDetail(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity data) {
                OrderDetailEntity orderDetailEntity = (OrderDetailEntity) data.getObj();
                mConfirmView.queryOrderDetailSuccess(orderDetailEntity);
            }

            @Override
            public void onError(HttpClientEntity err) {
                // Errors reuse the success callback with null, so queryOrderDetailSuccess must
                // handle a missing detail.
                mConfirmView.queryOrderDetailSuccess(null);
            }
        });
    }

}
