/*
 * Runs the trip screen for one order through a single shared controller. It loads the order, then
 * polls the order's status every five seconds through a Handler loop, but only while a GPS fix
 * exists. For each trip stage it builds a proxy object by reflection and hands it to the view.
 * setActivity must come before initData, because initData uses the presenter that setActivity
 * creates. setTripControllerView must be set before the first stage change. Order data is shared
 * through DataPool, which the poll loop, the stage builder and the dialogs all read. Finished,
 * unpaid and cancelled orders are sent to another screen, and onDestroy then stops polling and
 * clears stage state before the host activity finishes.
 */
package com.quadarex.driver.view.business.car.trip.mode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.event.NetCarGoCarEvent;
import com.quadarex.driver.event.NetCarOrderRefreshEvent;
import com.quadarex.driver.event.TripFinishEvent;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.car.order.hear.HearOrderActivity;
import com.quadarex.driver.view.business.car.order.verify.netcar.VerifyNerCarOrderActivity;
import com.quadarex.driver.view.business.car.order.verify.taxi.VerifyTaxiOrderActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.ProxyActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.netcar.order.detail.NetCarOrderDetailActivity;
import com.quadarex.driver.view.custom.ProgressDialogView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.lang.reflect.Constructor;

import de.greenrobot.event.EventBus;

public class TripViewModeController {

    /**
     * Delay between poll rounds: 1000 * 5 = 5000 ms.
     */
    private static final int TASK_LOOP_TIME = 1000 * 5;//任务执行时间间隔

    /**
     * Message code used both to schedule a poll round and to test whether polling is active, since
     * hasMessages on it is true while the next round is pending.
     */
    private static final int LISTENER_ORDER = 2000;//监听订单信息
    public static final String KEY_ORDER_DETAIL_ENTITY = "OrderDetailEntity";
    public static final String KEY_TYPE = "type";
    public static final int CHANGE_STATUS = 0X3E8;

    /**
     * Created lazily by getInstance with no locking; removeInstance drops it so the next
     * getInstance builds a fresh controller with empty state.
     */
    private static TripViewModeController mInstance;
    public TripControllerView mTripControllerView;
    private String mMode;
    private Activity mActivity;
    private ProxyActivity mProxyActivity;//代理业务
    /**
     * Bare stage name from the last intent's type extra, such as "StatusFinish"; processTripStatus
     * reads it so verification is not reopened once the finish stage shows.
     */
    private String mCurrentStatusType;//当期行程状态
    /**
     * Mode joined with stage name, e.g. mode "NetCar" and type "StatusFinish" give
     * "NetCarStatusFinish"; intoProcess compares it to skip rebuilding the same stage and uses it
     * as the proxy's simple class name.
     */
    private String mCurrentStatusTypeFull;
    /**
     * Dialog last shown through showCurrentDialog; it is dismissed when another dialog replaces
     * it.
     */
    private Dialog mCurrentShowDialog;
    /**
     * Kept so that showOrderCancelDialog can refuse to open a second cancel dialog while one is
     * showing.
     */
    public Dialog orderCancelDialog;//订单取消弹窗
    private CommonPresenter mCommonPresenter;
    private ProgressDialogView progressDialogView;//经纬度加载框

    private TripViewModeController() {
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * constructs the controller; every poll round and its callbacks run there.
     */
    private Handler mHandlerTask = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on every message, whatever its code, so each poll round also starts the GPS
            // service or shows the location dialog when needed.
            checkGps();
            if (msg.what == LISTENER_ORDER) {
                // A round sends a request only when the order is loaded and a location is cached;
                // otherwise the round is skipped but the loop still re-arms below.
                if (DataPool.getDataPool().getOrderDetailEntity() != null && isGpsValid()) {
                    //监听订单状态即可
                    listenerOrder(DataPool.getDataPool().getOrderDetailEntity().getOrderNo());
                }
                // Re-arming from inside the handler keeps polling every 5 s until
                // closeListenerOrder removes the pending message.
                mHandlerTask.sendEmptyMessageDelayed(LISTENER_ORDER, TASK_LOOP_TIME);
            }
        }
    };

    //检查GPS
    private void checkGps() {
        //当服务没开启就开启服务，当经纬度没获取到就获取经纬度
        if (Util.isServiceWork(mActivity, GPSService.class.getName())) {
            // The service is running but no fix exists yet, so it is started again with the
            // current order number and the progress dialog is shown.
            if (!isGpsValid()) {
                // The order number stays empty when no order detail has been stored yet.
                String orderNo = "";
                if (DataPool.getDataPool().getOrderDetailEntity() != null) {
                    orderNo = DataPool.getDataPool().getOrderDetailEntity().getOrderNo();
                }
                GPSService.startGPSService(mActivity, orderNo);
                showDialog("经纬度获取中,请稍后");
                // Returning here keeps the progress dialog visible; only the path with the service
                // running and a fix known reaches dismissDialog.
                return;
            }
        } else {
            // The service is not running, so it is started the same way and the progress dialog is
            // shown.
            String orderNo = "";
            if (DataPool.getDataPool().getOrderDetailEntity() != null) {
                orderNo = DataPool.getDataPool().getOrderDetailEntity().getOrderNo();
            }
            GPSService.startGPSService(mActivity, orderNo);
            showDialog("经纬度获取中,请稍后");
            return;
        }
        dismissDialog();
    }

    private boolean isGpsValid() {
        // Any cached last location counts as a valid fix; its age is not checked.
        return MyLocationManager.getInstance().getLastMapLocation() != null;
    }


    public static TripViewModeController getInstance() {
        if (mInstance == null) {
            mInstance = new TripViewModeController();
        }
        return mInstance;
    }

    public static void removeInstance() {
        mInstance = null;
    }

    public void setTripControllerView(TripControllerView tripControllerView) {
        this.mTripControllerView = tripControllerView;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
        // A new presenter and progress dialog are made for each activity passed in, so both belong
        // to the latest activity; this must run before initData, checkGps or listenerOrder use
        // them.
        mCommonPresenter = new CommonPresenter(activity);
        progressDialogView = new ProgressDialogView(activity);

    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mMode) {
        this.mMode = mMode;
    }

    /**
     * 初始化数据
     */
    public void initData(String mode, String orderNo) {
        // Stored before the query, so the order number is in DataPool even if the query fails.
        DataPool.getDataPool().setOrderNo(orderNo);//保存订单编号
        setMode(mode);
        //查询订单信息
        mCommonPresenter.queryOrderDetail(orderNo, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                OrderDetailEntity entity = (OrderDetailEntity) httpClientEntity.getObj();
                // The fetched entity is stored and routed by its order status.
                processOrderStatus(entity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                //订单出问题 退到 主页
                UiUtil.checkToMainActivity(mActivity);
            }
        });
    }

    //处理订单状态
    private void processOrderStatus(OrderDetailEntity orderDetailEntity) {
        // Stored first, because the poll loop and goToStatus read the order detail from DataPool.
        DataPool.getDataPool().setOrderDetailEntity(orderDetailEntity);
        int status = orderDetailEntity.getStatus();
        // Branches are checked in order; an order that matches none of the four checks is stored,
        // but no polling starts and no screen changes.
        if (OrderUtils.isGoingOrder(status)) {
            //进行中的订单
            openListenerOrder();
        } else if (OrderUtils.isNotPay(status)) {
            //待审核订单,就跳转结算
            //待审核订单
            if (DataPool.isNetCar(mMode)) {
                //当网约车进入审核就走监听订单就行
                openListenerOrder();
            } else {
                // In modes other than NetCar an unpaid order goes to taxi verification; onDestroy
                // stops polling before the activity closes.
                VerifyTaxiOrderActivity.startThisActivity(mActivity, orderDetailEntity.getOrderNo());
                onDestroy();
                finishActivity();
            }
        } else if (OrderUtils.isCancel(status)) {
            //已取消订单,说明订单被取消了,影响状态
            if (mMode.equals("NetCar")) {
                //取消订单就走网约车订单详情
                NetCarOrderDetailActivity.startThisActivity(mActivity, orderDetailEntity.getOrderNo());
            } else {
                //取消订单弹窗
                showOrderCancelDialog(orderDetailEntity.getOrderNo());
            }
        } else if (OrderUtils.isFinish(status)) {
            //已完成订单
            //判断是否完成
            if (!OrderUtils.isTripFinish(orderDetailEntity.getTripStatus())) {
                //没有完成继续监听就行
                openListenerOrder();
            } else {
                //已完成
                if (mMode.equals("NetCar")) {
                    //网约车完成转到网约车详情
                    NetCarOrderDetailActivity.startThisActivity(mActivity, orderDetailEntity.getOrderNo());
                } else {
                    //它车直接去详情
                    OrderDetailActivity.startThisActivity(mActivity, orderDetailEntity.getOrderNo(),true);
                }
                // Reached only when both the order status and the trip status say finished.
                ExceptionUtil.showDialog("行程已结束");
                onDestroy();
                finishActivity();
            }
        }
    }

    /**
     * Public entry used by goToStatus; it delegates to intoProcess unchanged.
     */
    public void changeStatus(Intent intent) {
        intoProcess(intent);
    }

    /**
     * 获取代理业务
     */
    public BaseProxyActivity getProxyActivity(String className, Intent intent) {
        // Returns null if the class is missing, has no public (Activity, Intent) constructor or is
        // not a BaseProxyActivity. A null name gives the same result. The exception is printed and
        // swallowed.
        BaseProxyActivity baseProxyActivity = null;
        try {
            Class<?> cls = Class.forName(className);
            // Every stage proxy class must expose a public constructor taking exactly an Activity
            // and an Intent.
            Constructor<?> constructor = cls.getConstructor(Activity.class, Intent.class);
            baseProxyActivity = (BaseProxyActivity) constructor.newInstance(mActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseProxyActivity;
    }


    public String getCurrentStatusType() {
        return mCurrentStatusType;
    }

    public void setCurrentStatusType(String mCurrentStatusType) {
        this.mCurrentStatusType = mCurrentStatusType;
    }

    //进入流程
    private void intoProcess(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra(KEY_TYPE);
            setCurrentStatusType(type);
            String currentStatusTypeFull = mMode + type;
            //如果状态一样就不执行
            if (StringUtil.isEmptyString(mCurrentStatusTypeFull) || !mCurrentStatusTypeFull.equals(currentStatusTypeFull)) {
                //关闭当前代理
                if (mProxyActivity != null) {
                    // The old proxy is torn down before the new one is built, so at most one proxy
                    // is live.
                    mProxyActivity.onDestroy();
                    mProxyActivity = null;
                }
                // The key is recorded before construction, so if the class cannot be built, a
                // later intent with the same stage is still skipped.
                mCurrentStatusTypeFull = currentStatusTypeFull;
                String className = null;
                // With no mode set, one fixed class is used whatever the stage type.
                if (StringUtil.isEmptyString(mMode)) {
                    //没有计价模式的时候
                    className = "com.quadarex.driver.view.business.car.trip.mode.empty.MainStatusEmpty";
                } else {
                    //本地包车
                    if (DataPool.isLocalCar(mMode)) {
                        // The class name is a per-mode package prefix plus the full key, e.g.
                        // NetCar with StatusWaitPassenger resolves to the netcar status package
                        // class NetCarStatusWaitPassenger.
                        className = "com.quadarex.driver.view.business.car.trip.mode.net.status." + currentStatusTypeFull;
                    } else if (DataPool.isInterCar(mMode)) {
                        className = "com.quadarex.driver.view.business.car.trip.mode.local.status." + currentStatusTypeFull;
                    } else if (DataPool.isTaxi(mMode)) {
                        className = "com.quadarex.driver.view.business.car.trip.mode.taxi.status." + currentStatusTypeFull;
                    } else if (DataPool.isNetCar(mMode)) {
                        //网约车
                        className = "com.quadarex.driver.view.business.car.trip.mode.netcar.status." + currentStatusTypeFull;
                    }
                }
                // A mode that matches none of the checks leaves className null; getProxyActivity
                // then returns null and the current stage is not replaced.
                BaseProxyActivity baseProxyActivity = getProxyActivity(className, intent);
                if (baseProxyActivity != null) {
                    // Polling is opened only after the proxy exists; the view must already be set
                    // for the hand-off below.
                    openListener(type);
                    mProxyActivity = baseProxyActivity;
                    mTripControllerView.setProxyActivity(baseProxyActivity);
                }
            }
        }
    }

    public void closeAllListener() {
        closeListenerOrder();
    }

    public void openListener(String type) {
        // Empty or null types are ignored, and any type not listed below leaves polling as it is,
        // neither opening nor closing it.
        if (StringUtil.isEmptyString(type)) return;
        switch (type) {
            case "StatusToStartLocation"://去包车始发地的状态
                openListenerOrder();
                break;
            case "StatusWaitPassenger"://到达始发地
                openListenerOrder();
                break;
            case "StatusToEndLocation"://行程中
                openListenerOrder();
                break;
        }
    }

    //开始监听订单状态
    private void openListenerOrder() {
        // The guard keeps a single loop; without it, each call would start another message chain
        // and multiply the requests.
        if (!mHandlerTask.hasMessages(LISTENER_ORDER)) {
            // The first round runs at once, and later rounds run 5 s apart through the handler.
            mHandlerTask.sendEmptyMessage(LISTENER_ORDER);//立即执行
        }
    }

    //关闭监听
    private void closeListenerOrder() {
        // Stops the loop; a request already in flight still answers, but its callback then finds
        // no pending message and ignores the result.
        mHandlerTask.removeMessages(LISTENER_ORDER);
    }

    //监听订单
    private void listenerOrder(String orderNo) {
        LogUtil.show("监听订单编号:" + orderNo);
        mCommonPresenter.listenerOrder(orderNo, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Drops responses that arrive after polling was stopped, e.g. after onDestroy.
                if (!mHandlerTask.hasMessages(LISTENER_ORDER)) return;
                OrderListenEntity entity = (OrderListenEntity) httpClientEntity.getObj();
                if (mProxyActivity != null) {
                    // The proxy sees every poll result, a null entity included, before stage
                    // routing.
                    mProxyActivity.listenerOrder(entity);
                }
                // The latest result is cached even when it is null.
                DataPool.getDataPool().setOrderListenEntity(entity);
                if (entity != null) {
                    processTripStatus(entity);
                } else {
                    ToastUtil.showShort("数据异常,正在重新获取中..");
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    //处理行程状态
    private void processTripStatus(OrderListenEntity entity) {
        // Trip status codes map to stage names; codes not listed here leave the stage unchanged.
        switch (entity.getTripStatus()) {
            case 1://未开始
            case 2://未开始
            case 3://未开始
                goToStatus("StatusUnStart");
                break;
            case 4://去出发地
                goToStatus("StatusToStartLocation");
                break;
            case 5://等待乘客
                goToStatus("StatusWaitPassenger");
                break;
            case 6://行程中
                goToStatus("StatusToEndLocation");
                break;
            case 7://到达目的地
            case 8://等待付款
                if (DataPool.isNetCar(mMode)) {
                    //网约车 选择不同进行不同处理
                    OrderDetailEntity orderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
                    if (orderDetailEntity != null) {
                        // Calculation type of the order, read from the stored detail rather than
                        // from the poll result.
                        String calculateType = orderDetailEntity.getCalculateType();//计价类型
                        // Verification opens only for calculateType "1" on an unpaid order, once:
                        // not again while the trip already shows StatusFinish.
                        if (StringUtil.isNotEmpty(calculateType) && OrderUtils.isNotPay(entity.getStatus())) {
                            //订单未支付  处在审核模式
                            if (calculateType.equals("1") && !"StatusFinish".equals(mCurrentStatusType)) {
                                //预估计价
                                //进入审核流程
                                VerifyNerCarOrderActivity.startThisActivity(mActivity, orderDetailEntity.getOrderNo());
                            }
                        }
                    }
                    // In NetCar mode codes 7 and 8 always move to StatusFinish, even after
                    // verification opens; repeats are harmless because intoProcess skips an
                    // unchanged key.
                    goToStatus("StatusFinish");
                } else {
                    //非网约车直接去支付
                    if (OrderUtils.isNotPay(entity.getStatus())) {
                        //订单未支付  处在审核模式
                        VerifyTaxiOrderActivity.startThisActivity(mActivity, entity.getOrderNo());
                    } else {
                        // A paid order in modes other than NetCar goes to order detail with a
                        // finished-trip notice.
                        OrderDetailActivity.startThisActivity(mActivity, entity.getOrderNo(),true);
                        ExceptionUtil.showDialog("行程已结束");
                    }
                    // Both paths outside NetCar end the trip here: polling stops, state clears and
                    // the activity closes.
                    onDestroy();
                    finishActivity();
                }
                break;
            case 9://取消行程
                showOrderCancelDialog(entity.getOrderNo());
                break;
        }
    }

    //去某个状态
    public void goToStatus(String status) {
        // Builds the same kind of intent a stage change expects, with the stage name and the
        // current order detail as extras.
        Intent intent = new Intent();
        intent.putExtra(TripViewModeController.KEY_TYPE, status);
        intent.putExtra(TripViewModeController.KEY_ORDER_DETAIL_ENTITY, DataPool.getDataPool().getOrderDetailEntity());
        // Routed through the singleton, which is this same object unless removeInstance has run.
        TripViewModeController.getInstance().changeStatus(intent);
    }

    //取消行程
    public void showOrderCancelDialog(final String orderNo) {
        // A cancel dialog already showing makes further calls return, so repeated poll results of
        // status 9 open it only once.
        if (orderCancelDialog != null && orderCancelDialog.isShowing()) return;//保证只弹出一次
        // NetCar mode reloads the order detail first, and its dialog's button posts
        // NetCarGoCarEvent and ends the trip.
        if (DataPool.isNetCar(mMode)) {
            //网约车先查询订单详情
            mCommonPresenter.queryOrderDetail(orderNo, new CommonCallback() {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    //保存订单信息
                    DataPool.getDataPool().setOrderDetailEntity((OrderDetailEntity) httpClientEntity.getObj());
                    orderCancelDialog = CustomDialog.showNetCarOrderCancelDialog(mActivity, DataPool.getDataPool().getOrderDetailEntity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开网约车抢单模式
                            EventBus.getDefault().post(new NetCarGoCarEvent());
                            orderCancelDialog.dismiss();
                            onDestroy();
                            finishActivity();
                        }
                    });
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {

                }
            });
        } else {
            // The first listener goes to listen-for-orders mode and the second opens order detail;
            // which button each belongs to is decided by CustomDialog.showDialog.
            orderCancelDialog = CustomDialog.showDialog(mActivity, "提示", "该订单已被取消", "我知道了", " 查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //去听单模式
                    dialog.dismiss();
                    toListenerOrderActivity();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //去订单详情
                    if (DataPool.isNetCar(mMode)) {
                        NetCarOrderDetailActivity.startThisActivity(mActivity, orderNo);
                    } else {
                        OrderDetailActivity.startThisActivity(mActivity, orderNo,true);
                        onDestroy();
                        finishActivity();
                    }
                }
            });
        }
        // The refresh event is posted on every call that gets past the guard.
        EventBus.getDefault().post(new NetCarOrderRefreshEvent());

        // showCurrentDialog ignores a null dialog.
        showCurrentDialog(orderCancelDialog);
    }

    //转到听单页面
    private void toListenerOrderActivity() {
        // Order listening is switched back on first; the listening screen opens only on success,
        // but either result ends the trip and closes the activity.
        mCommonPresenter.serviceOn(new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                HearOrderActivity.startThisActivity(mActivity);
                onDestroy();
                finishActivity();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                onDestroy();
                finishActivity();
            }
        });
    }


    //显示当前dialog
    private void showCurrentDialog(Dialog dialog) {
        // A null dialog leaves the current one showing.
        if (dialog == null) return;
        if (mCurrentShowDialog != null) {
            // The previous dialog is dismissed so at most one tracked dialog is showing.
            mCurrentShowDialog.dismiss();
            mCurrentShowDialog = null;
        }
        mCurrentShowDialog = dialog;
        // The dialog is recorded even when there is no activity, but it is shown only when there
        // is one.
        if (mActivity != null) {
            dialog.show();
        }
    }

    //清除当前保存的状态
    public void clearCurrentStatus() {
        // Empty strings make the next intoProcess rebuild whatever stage arrives, even the same
        // one.
        mCurrentStatusType = "";
        mCurrentStatusTypeFull = "";
    }

    /**
     * Teardown order: clear the GPS order number, post the finish event, stop polling and reset
     * the stage key. The proxy reference is then dropped without calling the proxy's own
     * onDestroy, unlike in intoProcess.
     */
    public void onDestroy() {
        //清除gps对应的订单编号
        GPSService.clearOrderNo();
        //通知行程结束
        EventBus.getDefault().post(new TripFinishEvent());
        closeAllListener();
        clearCurrentStatus();
        mProxyActivity = null;
    }

    public void finishActivity() {
        // Does nothing before setActivity has run.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    //  关闭加载提示框
    private void dismissDialog() {
        // Safe to call before setActivity, since a null progress dialog is skipped.
        if (progressDialogView != null && progressDialogView.isShowing()) {
            progressDialogView.dismiss();
        }
    }

    //  显示加载提示框
    private void showDialog(String msg) {
        if (progressDialogView != null) {
            // The progress dialog exists only after setActivity, so mActivity is set here; nothing
            // shows while the activity is finishing.
            if (!mActivity.isFinishing()) {
                progressDialogView.setMessage(msg);
                progressDialogView.show();
            }
        }
    }


}
