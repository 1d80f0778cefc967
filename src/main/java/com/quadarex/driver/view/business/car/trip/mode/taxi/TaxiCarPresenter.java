/*
 * Drives the taxi trip's state changes from driver actions. It calls TaxiCarModel, and on success
 * speaks a prompt and moves TripViewModeController on: departure leads to waiting for the
 * passenger, and pickup leads to heading for the end location. Pickup and arrival show a toast and
 * send nothing while no location fix is held. After arrival it stops the trip listeners and
 * fetches the order detail through CommonModel. It then opens either taxi verification or the
 * order detail screen, depending on the order status, and tears down the trip controller; if the
 * fetch fails, it reopens the listeners for the current status. The onError bodies of the state
 * requests are empty, so a failure there makes no status change in this class.
 */
package com.quadarex.driver.view.business.car.trip.mode.taxi;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.car.order.verify.taxi.VerifyTaxiOrderActivity;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonModel;

public class TaxiCarPresenter extends BasePresenter {

    /**
     * Sends the departure, pickup and arrival requests.
     */
    private TaxiCarModel mModel;
    /**
     * Used only to fetch the order detail after arrival.
     */
    private final CommonModel mCommonModel;

    public TaxiCarPresenter(Context context) {
        super(context);
        mModel = new TaxiCarModel(context);
        mCommonModel = new CommonModel(context);
    }

    /**
     * 点击确认出发
     *
     * @param orderNo 订单号
     */
    public void depart(String orderNo) {
        mModel.depart(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.waitPassenger));
                // This status name must match one that TripViewModeController knows.
                TripViewModeController.getInstance().goToStatus("StatusWaitPassenger");
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * 点击接到乘客
     *
     * @param orderNo 订单号
     */
    public void pickPassenger(String orderNo) {
        // Checked here so the model is never given coordinates from a null fix.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        // One fix supplies the coordinates and the bearing. The model then reads the latest fix
        // again for its telemetry block.
        mModel.pickPassenger(orderNo, lastMapLocation.getLatitude(), lastMapLocation.getLongitude(), lastMapLocation.getBearing(), new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.pickPassengerAfter));
                TripViewModeController.getInstance().goToStatus("StatusToEndLocation");
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * 点击到达目的地
     */
    public void arrive(String orderNo) {
        // Arrival is refused without a fix, in the same way as pickup.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        mModel.arrive(orderNo, lastMapLocation.getLatitude(), lastMapLocation.getLongitude(), new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Listeners are closed before the detail fetch. The error path below reopens them,
                // so a failed fetch leaves the trip screen listening again.
                TripViewModeController.getInstance().closeAllListener();
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.complete));
                getLastOrderEntity(orderNo, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // The cast holds because getLastOrderEntity parses the reply with a
                        // TypeToken for OrderDetailEntity.
                        OrderDetailEntity orderDetailEntity = (OrderDetailEntity) httpClientEntity.getObj();
                        // Unpaid or still-ongoing orders go to taxi verification. Every other
                        // status opens the order detail page.
                        if (OrderUtils.isNotPay(orderDetailEntity.getStatus())
                                || OrderUtils.isGoingOrder(orderDetailEntity.getStatus())
                                ) {
                            VerifyTaxiOrderActivity.startThisActivity(mContext, orderNo);
                        } else {
                            OrderDetailActivity.startThisActivity(mContext, orderNo, true);
                        }
                        // The controller is destroyed and its activity finished only after the
                        // next screen has been started.
                        TripViewModeController.getInstance().onDestroy();
                        TripViewModeController.getInstance().finishActivity();
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        // Reopens listening for the status the controller still holds, which
                        // undoes closeAllListener above.
                        TripViewModeController.getInstance().openListener(TripViewModeController.getInstance().getCurrentStatusType());
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * Wraps CommonModel's orderDetail so its HttpRequestCallBack results go to a CommonCallback,
     * with the body parsed as OrderDetailEntity.
     */
    private void getLastOrderEntity(String orderNo, final CommonCallback commonCallback) {
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class), true) {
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
}
