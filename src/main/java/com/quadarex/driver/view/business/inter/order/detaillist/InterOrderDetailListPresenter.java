/*
 * Each method sends one request through InterOrderDetailListModel with an HttpRequestCallBack.
 * List and seat results go to the InterOrderDetailListView. Sub-order steps speak a TTS phrase and
 * post RefreshSubOrderListEvent. Most onError bodies are empty, so a failed seat or step request
 * changes nothing here. Group polling runs on TimerManager, and its task id is kept in timerTaskId
 * so a later stop or restart can cancel it. pickPassenger and arrive need a last known map
 * location; without one they show a toast and send nothing.
 */
package com.quadarex.driver.view.business.inter.order.detaillist;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterSeatEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.event.RefreshSubOrderListEvent;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.manager.TimerManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.inter.order.confirmreceipt.ConfirmReceiptActivity;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.holder.InterOrderDeailListHolder;

import de.greenrobot.event.EventBus;

/**
 * Group-order detail list: sub-orders, seats and the group listening, plus the trip steps of one
 * sub-order row. A row has no callbacks of its own, so a finished step posts
 * RefreshSubOrderListEvent and the list screen reloads.
 */
public class InterOrderDetailListPresenter extends BasePresenter {

    private final InterOrderDetailListModel mModel;
    /**
     * Id of the running poll task, or null when none is running.
     */
    private String timerTaskId;

    public InterOrderDetailListPresenter(Context mContext) {
        super(mContext);
        mModel = new InterOrderDetailListModel(mContext);
    }

    public void getSubList(final InterOrderDetailListView view, int groupOrderNo) {
        // The TypeToken tells the callback how to parse the response, and the cast in onSuccess
        // depends on it.
        mModel.getSubList(groupOrderNo, new HttpRequestCallBack(mContext, TypeToken.get(InterSubOrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The content layout is shown before the data is handed over. onRefreshComplete
                // runs on both paths, so the refresh indicator always ends.
                view.showContentLayout();
                view.getSubListSuccess((InterSubOrderListEntity) httpClientEntity.getObj());
                view.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
                view.onRefreshComplete();
            }
        });
    }

    public void getSeat(final InterOrderDetailListView view, int groupOrderNo) {
        mModel.getSeat(groupOrderNo, new HttpRequestCallBack(mContext, TypeToken.get(InterSeatEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Only success reaches the view; on error the seat display keeps its previous
                // value.
                view.getSeatSuccess((InterSeatEntity) httpClientEntity.getObj());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * num is the new number of free seats, not a step.
     */
    public void updateSeat(final InterOrderDetailListView view, int groupOrderNo, final int num) {
        mModel.updateSeat(groupOrderNo, num, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The view receives num, the value that was sent, not a value read from the
                // response.
                view.updateSeatSuccess(num);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * view is null when a sub-order row starts the group; the list then reloads through the
     * refresh event.
     */
    public void executeGroupOrder(final InterOrderDetailListView view, int groupOrderNo) {
        mModel.executeGroupOrder(groupOrderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The start-trip phrase is spoken before either updating the view or posting the
                // refresh event.
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.startTrip));
                if (view != null) {
                    view.executeSuccess();
                } else {
                    EventBus.getDefault().post(new RefreshSubOrderListEvent());
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * Polls the group every 5 s; each answer reloads the sub-order list. Only one poll runs.
     */
    public void startListenGroupOrder(final InterOrderDetailListView view, final int groupOrderNo) {
        // Any previous poll is stopped first, so repeated starts never leave two timers running
        // for this presenter.
        stopListenGroupOrder();
        timerTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                // Each tick sends one listen request. Only a successful answer reloads the list,
                // and the callback is built with setIsShowException(false).
                mModel.listenOrderGroup(groupOrderNo, new HttpRequestCallBack(mContext) {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // The view captured at start keeps receiving list results, including error
                        // layouts from a failed reload, until stopListenGroupOrder runs.
                        getSubList(view, groupOrderNo);
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {

                    }
                }.setIsShowException(false));
            }
        }, 5000, 5000);
    }

    public void stopListenGroupOrder() {
        TimerManager.getInstance().cancel(timerTaskId);
        // Cleared so a later start has no stale id to cancel.
        timerTaskId = null;
    }

    /**
     * 开始执行子订单
     */
    public void startOrder(String orderNo, InterOrderDeailListHolder holder) {
        mModel.startOrder(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Like the other row steps, the list screen learns of the change only through the
                // posted event.
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.startTrip));
                EventBus.getDefault().post(new RefreshSubOrderListEvent());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * 到达出发地
     */
    public void depart(String orderNo, InterOrderDeailListHolder holder) {
        mModel.depart(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.waitPassenger));
                EventBus.getDefault().post(new RefreshSubOrderListEvent());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * 接到乘客；需要定位
     */
    public void pickPassenger(String orderNo, InterOrderDeailListHolder holder) {
        // Pickup sends the last known latitude, longitude and bearing.
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        mModel.pickPassenger(orderNo, lastMapLocation.getLatitude(), lastMapLocation.getLongitude(), lastMapLocation.getBearing(), new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.pickPassengerAfter));
                EventBus.getDefault().post(new RefreshSubOrderListEvent());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * 到达目的地；已支付的订单打开订单详情，未支付的打开确认收款
     */
    public void arrive(final boolean isPaid, final String orderNo, final int groupOrderNo, InterOrderDeailListHolder holder) {
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation == null) {
            ToastUtil.showShort("经纬度异常,正在获取中\n请稍后重试");
            return;
        }
        // Arrival sends latitude and longitude but no bearing, unlike pickup.
        mModel.arrive(orderNo, lastMapLocation.getLatitude(), lastMapLocation.getLongitude(), new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                TTSController.getInstance(mContext).startSpeaking(mContext.getResources().getString(R.string.complete));
                // The list refresh is posted before the next screen opens. isPaid chooses that
                // screen: true opens the order detail, and false opens payment confirmation with
                // the same orderNo and groupOrderNo.
                EventBus.getDefault().post(new RefreshSubOrderListEvent());
                if (isPaid) {
                    InterOrderDetailActivity.startThisActivity(orderNo, groupOrderNo, mContext);
                } else {
                    ConfirmReceiptActivity.startThisActivity(orderNo, groupOrderNo, mContext);
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }
}
