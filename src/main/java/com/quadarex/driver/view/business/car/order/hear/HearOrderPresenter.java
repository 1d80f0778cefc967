/*
 * Polls the server for an order the driver can take, announces it by speech and hands it to the
 * view as a dialog with a countdown in seconds. A poll is sent only after the GPS service is found
 * running and a last location exists. One Handler, bound to the looper of the thread that builds
 * the presenter, drives two loops: the five-second poll and a one-second retry that brings the
 * order screen's task to the front. An order that arrives while the view is paused is kept in
 * hearOrderEntity with its arrival time until checkOrderIsShow shows it with the seconds left or
 * restarts polling. Accepting an order and going off duty are single requests whose results go
 * back to the view.
 */
package com.quadarex.driver.view.business.car.order.hear;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HearOrderEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.List;

/**
 * 处理传单
 */

public class HearOrderPresenter extends BasePresenter {
    private final HearOrderModel mModel;

    private static final int HANDLER_START_LOOP_ORDER = 1;
    private static final int HANDLER_CHECK_TOP_ACTIVITY = 2;

    private ActivityManager mActivityManager;
    /**
     * Fetched once in the constructor, so callAppOnForeGround only searches the tasks that were
     * running when the presenter was built.
     */
    private List<ActivityManager.RunningTaskInfo> mAppList;

    private HearOrderEntity hearOrderEntity;
    /**
     * Delay in milliseconds between the end of one poll dispatch and the next.
     */
    private int LOOPER_INTERVAL = 5000;
    /**
     * Wall-clock millis at which a paused order was stored; reset to 0 once checkOrderIsShow
     * handles it.
     */
    private long currentTimeCountDown = 0;

    public HearOrderPresenter(Context context) {
        super(context);
        mModel = new HearOrderModel(context);
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mAppList = mActivityManager.getRunningTasks(Integer.MAX_VALUE);
    }

    /**
     * 下线
     */
    public void serviceOff(final HearOrderView mView) {
        mModel.queryServiceOff(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity o) {
                mView.serviceOffSuccess();
            }

            // A failed off-duty request does not notify the view.
            @Override
            public void onError(HttpClientEntity o) {

            }
        });
    }

    public void startLoopHearOrder(HearOrderView view) {
        // Removing pending polls first keeps a second call from running two loops at once; the
        // first poll is then queued with no delay.
        stopLoopHearOrder();
        sendMessageDelayed(view, 0);
    }

    private void sendMessageDelayed(HearOrderView view, int delayMillis) {
        Message message = mHandler.obtainMessage();
        // The view rides in the message, so each poll reaches the same view without a field.
        message.obj = view;
        message.what = HANDLER_START_LOOP_ORDER;
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    public void stopLoopHearOrder() {
        // Only poll messages are removed; a pending top-activity retry keeps running.
        mHandler.removeMessages(HANDLER_START_LOOP_ORDER);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_START_LOOP_ORDER:
                    HearOrderView view = (HearOrderView) msg.obj;
                    getReceivableTrip(view);
                    // The next poll is queued whatever the outcome, even when the GPS check
                    // failed; the loop ends only when stopLoopHearOrder removes the queued
                    // message.
                    HearOrderPresenter.this.sendMessageDelayed(view, LOOPER_INTERVAL);
                    break;
                case HANDLER_CHECK_TOP_ACTIVITY:
                    // msg.obj holds the task id boxed as an Integer; the retry chain ends as soon
                    // as the order activity is on top.
                    if (!Util.isTopActivity(mContext, HearOrderActivity.class.getName())) {
                        checkTopActivity((int) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 检查gps是否可用
     */
    private boolean checkGps(HearOrderView view) {

        //判断gps服务是否已开启
        if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
            // The service is started again and false is returned, so no request goes out on this
            // poll.
            GPSService.startGPSService(mContext);
            view.checkGpsFailure();
            return false;
        }

        // The service runs but no fix has arrived yet.
        if (!isGpsValid()) {
            GPSService.startGPSService(mContext);
            view.checkGpsFailure();
            return false;
        }

        view.checkGpsSuccess();
        return true;
    }

    /**
     * gps是否有效
     */
    private boolean isGpsValid() {
        return MyLocationManager.getInstance().getLastMapLocation() != null;
    }

    /**
     * 获取当前有效订单
     */
    public void getReceivableTrip(final HearOrderView view) {
        if (!checkGps(view)) return;


        // Safe to dereference only because checkGps has just confirmed the last location is
        // non-null.
        double lat = MyLocationManager.getInstance().getLastMapLocation().getLatitude();
        double lng = MyLocationManager.getInstance().getLastMapLocation().getLongitude();

        // Coordinates go out as Java's default double strings, longitude before latitude.
        mModel.hearOrder("" + lng, "" + lat, new HttpRequestCallBack<HearOrderEntity>(mContext, TypeToken.get(HearOrderEntity.class), false) {

            @Override
            public void onSuccess(HttpClientEntity<HearOrderEntity> entity) {

                HearOrderEntity orderEntity = entity.getObj();

                // Speech runs before the pause check, so the driver hears the order even while the
                // screen is in the background; a null order is skipped here and in orderForDialog,
                // so polling goes on.
                startSpeaking(orderEntity);

                // While paused, the order and its arrival time are stored, polling stops and the
                // order screen is pushed to the front; checkOrderIsShow later shows it with the
                // time that remains.
                if (view.isOnPause()) {
                    hearOrderEntity = orderEntity;
                    stopLoopHearOrder();
                    currentTimeCountDown = System.currentTimeMillis();
                    callAppOnForeGround();
                    return;
                }

                orderForDialog(orderEntity, view, CommonConfigEntity.getInstance().getReceiveTime());
            }

            @Override
            public void onError(HttpClientEntity o) {

            }
        }.setIsShowException(false));
    }

    private void callAppOnForeGround() {

        for (ActivityManager.RunningTaskInfo taskInfo : mAppList) {
            // Matches each task in the snapshot whose top activity class name contains the order
            // activity's name.
            if (taskInfo.topActivity.getClassName().contains(HearOrderActivity.class.getName())) {
                checkTopActivity(taskInfo.id);
            }
        }

    }

    private void checkTopActivity(int taskId) {
        // If the task is still not on top after the move, a retry with the same task id is queued
        // for one second later.
        mActivityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        if (!Util.isTopActivity(mContext, HearOrderActivity.class.getName())) {
            Message message = Message.obtain();
            message.what = HANDLER_CHECK_TOP_ACTIVITY;
            message.obj = taskId;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }


    /**
     * 传单语音提示
     */
    private void startSpeaking(HearOrderEntity entity) {
        if (entity != null) {
            // Only types 1 and 2 are spoken; type 2 also reads out the formatted departure time.
            switch (entity.getDepartType()) {
                case 1:
                    //调度中心即时单
                    TTSController.getInstance(mContext).startSpeakingMaxVolume(mContext.getResources().getString(R.string.pustOrderRealTime, entity.getDepartTitle()));
                    break;
                case 2:
                    //调度中心预约单
                    String departTimeMsg = DepartTime2MergeDepartTime.timestampChange(entity.getDepartTime(), entity.getMergeDepartTime(), "MM月dd日 HH时mm分");
                    TTSController.getInstance(mContext).startSpeakingMaxVolume(mContext.getResources().getString(R.string.pushOrderYuYue, departTimeMsg, entity.getDepartTitle(), entity.getArriveTitle()));
                    break;
            }
        }
    }

    /**
     * 弹订单弹窗
     */
    private void orderForDialog(HearOrderEntity entity, HearOrderView view, int receiveTime) {

        if (entity != null) {
            switch (entity.getDepartType()) {
                case 1:
                    //调度中心即时单
                    view.processTaxiNowOrder(entity, receiveTime);
                    break;
                case 2:
                    //调度中心预约单
                    view.processTaxiSubscribeOrder(entity, receiveTime);
                    break;
            }

            // Polling stops for any non-null order, including a type that opened no dialog.
            stopLoopHearOrder();
        }

    }

    public void checkOrderIsShow(HearOrderView view) {
        if (hearOrderEntity != null) {

            // Seconds left are the configured receive time minus whole seconds since arrival; with
            // 15 and 6400 ms elapsed, 6400 / 1000 = 6 and count = 9, while after 15 s count is 0
            // and polling restarts.
            int count = CommonConfigEntity.getInstance().getReceiveTime() - (int) ((System.currentTimeMillis() - currentTimeCountDown) / 1000);

            if (count > 0)
                orderForDialog(hearOrderEntity, view, count);
            else
                startLoopHearOrder((HearOrderView) mContext);

            // Clearing the stored order makes later calls do nothing until another order arrives
            // during a pause.
            hearOrderEntity = null;
            currentTimeCountDown = 0;
        }
    }


    /*
     * 接单
     */
    public void receiveOrder(final HearOrderEntity hearOrderEntity, final HearOrderView mView) {
        mModel.receiveOrder(hearOrderEntity.getTripNo(), new HttpRequestCallBack<ReceiveSuccessEntity>(mContext, TypeToken.get(ReceiveSuccessEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity<ReceiveSuccessEntity> o) {
                ReceiveSuccessEntity successEntity = o.getObj();
                // Only trip type 3 reaches the view; within it, a depart type other than 1 or 2
                // produces no callback.
                if (hearOrderEntity.getTripType() == 3) {
                    if (isNowOrder(hearOrderEntity.getDepartType())) {//调度中心即时单
                        mView.receiveTaxiNowOrderSuccess(successEntity);
                    } else if (isSubscribeOrder(hearOrderEntity.getDepartType())) {//调度中心预约单
                        mView.receiveTaxiSubscribeOrderSuccess(successEntity);
                    }
                } else {//平台暂不支持
                    ToastUtil.showShort("暂不支持");
                }
            }

            @Override
            public void onError(HttpClientEntity o) {
                // Only these two error codes are passed to the view; any other failure produces no
                // callback.
                if (o.getCode() == ResultEnums.TRIP_CANCEL.getCode()) {
                    //平台中已取消
                    mView.orderByUserCancel();
                } else if (o.getCode() == ResultEnums.TRIP_NOT_ALLOW_RECEIVE.getCode()) {
                    //抢单抢完了
                    mView.orderByRob();
                }
            }
        }.setIsShowException(false));
    }

    /**
     * 是否调度中心即时单
     */
    private boolean isNowOrder(int departType) {
        return departType == 1;
    }

    /**
     * 是否调度中心预约单
     */
    private boolean isSubscribeOrder(int departType) {
        return departType == 2;
    }

}
