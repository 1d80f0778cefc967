/*
 * Drives the ride-hailing trip through its steps. Each public action calls NetCarModel and, on
 * success, updates the shared order in DataPool, posts NetCarOrderRefreshEvent, sends the matching
 * WebSocket message, speaks a prompt and switches TripViewModeController to the next status. The
 * sequence is executeOrder (trip type 4, to the start location), depart (5, waiting for the
 * passenger), pickPassenger (6, to the end location) and arrive (7, finish). Every onError here is
 * empty, so a failed request leaves the trip type and status as they were. cancel runs separately
 * through a confirmation dialog and finishes the activity.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.event.NetCarOrderRefreshEvent;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.socket.WebSocketRequest;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.verify.netcar.VerifyNerCarOrderActivity;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonModel;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.map.MapFactory;

import de.greenrobot.event.EventBus;

public class NetCarPresenter extends BasePresenter {
    private final CommonModel mCommonModel;
    private NetCarModel mModel;

    public NetCarPresenter(Context context) {
        super(context);
        mModel = new NetCarModel(context);
        mCommonModel = new CommonModel(context);
    }

    /**
     * 开始行程,更新状态
     *
     * @param orderNo 订单号
     */
    public void executeOrder(final String orderNo) {
        // DataPool must already hold the order detail, because the success path uses it without a
        // null check.
        mModel.executeOrder(orderNo, new HttpRequestCallBack(mContext, true) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                EventBus.getDefault().post(new NetCarOrderRefreshEvent());
                // The type is set before sendStartTrip, so the WebSocket message carries the new
                // value.
                DataPool.getDataPool().getOrderDetailEntity().setTripType(4);
                WebSocketRequest.sendStartTrip(DataPool.getDataPool().getOrderDetailEntity());
                MapFactory.getInstanceView().setNetCarWaitStart(false);
                TTSController.getInstance(NetCarPresenter.this.mContext).startSpeaking(NetCarPresenter.this.mContext.getResources().getString(R.string.startTrip));
                // The status switch comes last, so anything the new status reads from DataPool
                // already has trip type 4 and the wait-start flag cleared.
                TripViewModeController.getInstance().goToStatus("StatusToStartLocation");
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    /**
     * 出发，更新状态
     *
     * @param orderNo 订单号
     */
    public void depart(final String orderNo) {
        mModel.depart(orderNo, new HttpRequestCallBack(mContext, true) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                EventBus.getDefault().post(new NetCarOrderRefreshEvent());
                // Set before sendToStartLocation, so the message carries trip type 5; the status
                // then moves to waiting for the passenger.
                DataPool.getDataPool().getOrderDetailEntity().setTripType(5);
                WebSocketRequest.sendToStartLocation(DataPool.getDataPool().getOrderDetailEntity());
                TTSController.getInstance(NetCarPresenter.this.mContext).startSpeaking(NetCarPresenter.this.mContext.getResources().getString(R.string.waitPassenger));
                TripViewModeController.getInstance().goToStatus("StatusWaitPassenger");
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    /**
     * 接到乘客
     *
     * @param orderNo 订单号
     */
    public void pickPassenger(final String orderNo) {
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        // With no fix there are no coordinates to report, so the driver gets a retry toast and no
        // request is sent.
        if (aMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        // Latitude, longitude and bearing come from this fix; NetCarModel reads the last fix again
        // for the extra location fields.
        mModel.pickPassenger(orderNo, aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getBearing(),
                new HttpRequestCallBack(mContext, true) {

                    @Override
                    public void onSuccess(HttpClientEntity entity) {
                        // Here trip type 6 is stored before the refresh event and the WebSocket
                        // message, so both follow the updated order.
                        DataPool.getDataPool().getOrderDetailEntity().setTripType(6);
                        EventBus.getDefault().post(new NetCarOrderRefreshEvent());
                        WebSocketRequest.sendPickPassenger(DataPool.getDataPool().getOrderDetailEntity());
                        TTSController.getInstance(NetCarPresenter.this.mContext).startSpeaking(NetCarPresenter.this.mContext.getResources().getString(R.string.pickPassengerAfter));
                        TripViewModeController.getInstance().goToStatus("StatusToEndLocation");
                    }

                    @Override
                    public void onError(HttpClientEntity entity) {

                    }
                });
    }

    /**
     * 到达终点
     *
     * @param orderNo 订单号
     */
    public void arrive(final String orderNo) {
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (aMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        mModel.arrive(orderNo, aMapLocation.getLatitude(), aMapLocation.getLongitude(), new HttpRequestCallBack(mContext, true) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                DataPool.getDataPool().getOrderDetailEntity().setTripType(7);
                // calculateType is read by key from the response data. When it is present and
                // OrderUtils treats it as metered, the verification screen opens for this order
                // number. Either way, the remaining steps still run and the status moves to
                // StatusFinish.
                String calculateType = (String) JsonAnalysis.analysisJsonByDataKey(entity.getJsonData(), TypeToken.get(String.class).getType(), "calculateType");
                if (StringUtil.isNotEmpty(calculateType) && OrderUtils.isMeterCalculate(calculateType)) {
                    VerifyNerCarOrderActivity.startThisActivity(NetCarPresenter.this.mContext, orderNo);
                }
                EventBus.getDefault().post(new NetCarOrderRefreshEvent());
                WebSocketRequest.sendToEndLocation(DataPool.getDataPool().getOrderDetailEntity());
                TTSController.getInstance(NetCarPresenter.this.mContext).startSpeaking(NetCarPresenter.this.mContext.getResources().getString(R.string.complete));
                TripViewModeController.getInstance().goToStatus("StatusFinish");
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param orderNo 订单号
     */
    private void getLastOrderEntity(final String orderNo, final CommonCallback commonCallback) {
        // Fetches the order detail parsed as OrderDetailEntity and forwards success or failure
        // unchanged to the caller's callback.
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext,
                TypeToken.get(OrderDetailEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                commonCallback.onSuccess(httpClientEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                commonCallback.onError(httpClientEntity);
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancel(final Activity mActivity, final OrderDetailEntity mOrderDetailEntity) {
        // The order is cancelled only after the driver confirms in the dialog; only the reason is
        // passed on, not the selected type.
        CustomDialog.showNetCarOrderWantToCancelDialog(mActivity, mOrderDetailEntity, new CustomDialog.OnNetCarCancelListener() {
            @Override
            public void cancel(String type, String reason) {
                new CommonPresenter(mActivity).cancelOrder(mOrderDetailEntity.getOrderNo(), reason, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // On success the cancellation is broadcast, the server's message is shown,
                        // the trip controller is torn down and the hosting activity closes; a
                        // failed cancel leaves the screen open.
                        WebSocketRequest.sendCancelOrder(mOrderDetailEntity);
                        EventBus.getDefault().post(new NetCarOrderRefreshEvent());
                        ToastUtil.showShort(httpClientEntity.getMessage());
                        TripViewModeController.getInstance().onDestroy();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {

                    }
                });
            }
        }).show();
    }

}
