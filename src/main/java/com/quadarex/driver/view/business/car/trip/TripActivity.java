/*
 * Runs the trip screen for one order: it keeps the display on, starts GPSService if none is
 * running, then asks CommonPresenter for the order detail. For "NetCar" orders that are closed, or
 * that are meter-priced, unpaid and done, the detail result sends the driver to another screen
 * instead. Otherwise it builds the controller, the map and the data, in that order.
 * TripViewModeController then calls back through setProxyActivity to place a ProxyActivity, whose
 * view fills flContentView and which gets each forwarded lifecycle call. Map, controller and proxy
 * stay null until the detail succeeds, so every callback null-checks them.
 */
package com.quadarex.driver.view.business.car.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.event.TripFinishEvent;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.verify.netcar.VerifyNerCarOrderActivity;
import com.quadarex.driver.view.business.car.trip.mode.TripControllerView;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.car.trip.mode.base.ProxyActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.netcar.order.detail.NetCarOrderDetailActivity;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.map.MapListener;
import com.quadarex.driver.view.custom.map.MapView;

import de.greenrobot.event.EventBus;

/**
 * 出车、部分模式的接车
 */
public class TripActivity extends SecondaryActivity
        implements MapListener, TripControllerView {
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_ORDER_NO = "key_order_no";

    /**
     * Both extras are read back in onCreate; a null mode would make mode.equals throw once the
     * order detail arrives.
     */
    public static void startThisActivity(Context context,
                                         String mode, String orderNo) {
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    private TripPresenter mPresenter;
    private MapView myMapView;

    private FrameLayout mapFrameLayout, flContentView;

    private ProxyActivity mProxyActivity;
    private TripViewModeController mController;
    private CommonPresenter mCommonPresenter;

    private String mode, orderNo;
    private boolean mDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate and setContentView, so the window
        // carries it from the start.
        keepScreenLight();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        setSwipeBackEnable(false);
        mode = getIntent().getStringExtra(KEY_MODE);
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        // GPSService is started with this order number only when Util.isServiceWork finds no
        // running service by that class name.
        boolean isWork = Util.isServiceWork(mContext, GPSService.class.getName());
        if (!isWork) {
            GPSService.startGPSService(mContext, orderNo);
        }
        findViews();
        mPresenter = new TripPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        // The result may arrive after onCreate has returned, so nothing below this call may rely
        // on the map, controller or proxy existing.
        mCommonPresenter.queryOrderDetail(orderNo, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                OrderDetailEntity entity =
                        (OrderDetailEntity) httpClientEntity.getObj();
                // The detail is stored in the shared DataPool so other code can read it.
                DataPool.getDataPool().setOrderDetailEntity(entity);
                int status = entity.getStatus();
                /**
                 * o_finished 已完成状态
                 * o_cancel 已取消
                 * 如果是已取消、已完成或者行程结束, 跳转到订单详情
                 *
                 */
                if (mode.equals("NetCar")) {
                    // A NetCar order that is cancelled, finished or has a finished trip goes to
                    // the order detail screen, and this activity closes without building the map.
                    if (OrderUtils.isCancel(status) || OrderUtils.isFinish(status)
                            || OrderUtils.isTripFinish(entity.getTripStatus())) {
                        NetCarOrderDetailActivity.startThisActivity(TripActivity.this, entity.getOrderNo());
                        finish();
                        return;
                    }

                    //计价器计费且未支付，并且行程结束或已到达目的地时，跳转到校验费用
                    if (OrderUtils.isMeterCalculate(entity.getCalculateType()) &&
                            OrderUtils.isNotOrderPay(entity.getOrderPayStatus()) &&
                            (OrderUtils.isTripFinish(entity.getTripStatus()) ||
                                    OrderUtils.isReachEndLocation(entity.getTripStatus())))
                    {
                        // A finished trip already left at the check above. So this branch is only
                        // reached, for example, by a meter-priced, unpaid order whose trip status
                        // says it has reached its end location.
                        VerifyNerCarOrderActivity.startThisActivity(TripActivity.this, entity.getOrderNo());
                        finish();
                        return;
                    }
                }

                // If onDestroy already ran, stopping here keeps the map and controller from being
                // created after MapFactory and TripViewModeController released them.
                if (mDestroyed) {
                    return;
                }
                // The order matters: initData calls mController.initData, so the controller must
                // exist before it runs.
                initController();
                initMap(savedInstanceState);
                initData(mode, orderNo);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // Without the order detail there is nothing to show, so the server message is
                // toasted and the screen closes.
                ToastUtil.showShort(httpClientEntity.getMessage());
                finish();
            }
        });
        // This registration lets onEvent(TripFinishEvent) close the screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        Util.checkGpsIsOpen(this);
        setTitleView("");
    }

    /**
     * 屏幕常亮
     */
    private void keepScreenLight() {
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化View
     */
    private void findViews() {
        mapFrameLayout = (FrameLayout) findViewById(R.id.mapFrameLayout);
        flContentView = (FrameLayout) findViewById(R.id.flContentView);
    }

    /**
     * 初始化控制器
     * a.设置上下文
     * b.设置view
     */
    private void initController() {
        // The controller gets this activity both as its context and as the TripControllerView it
        // uses to install proxies.
        mController = TripViewModeController.getInstance();
        mController.setActivity(this);
        mController.setTripControllerView(this);
    }

    /**
     * 初始化地图
     * a.绑定父容器
     * b.设置地图监听
     *
     * @param savedInstanceState s
     */
    private void initMap(Bundle savedInstanceState) {
        // myMapView.onCreate returns the Android view that is placed in mapFrameLayout; onDestroy
        // later hands it back through MapFactory.removeMapView.
        myMapView = MapFactory.getInstanceView();
        mapFrameLayout.addView(myMapView.onCreate(this, savedInstanceState));
        myMapView.setMapListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData(String mode, String orderNo) {
        // onRetryClick calls this again with the stored mode and order number.
        mCommonPresenter.checkGpsEnableDialog(this);
        mController.initData(mode, orderNo);
    }

    /**
     * 设置代理activity
     *
     * @param proxyActivity 代理activity
     */
    @Override
    public void setProxyActivity(ProxyActivity proxyActivity) {
        // Each call clears the old proxy's view and replaces it, and from then on lifecycle calls
        // go only to the new proxy.
        this.mProxyActivity = proxyActivity;
        flContentView.removeAllViews();
        flContentView.addView(mProxyActivity.onCreate());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Proxy lifecycle calls mirror the host's own and are skipped while no proxy has been set.
        if (mProxyActivity != null) {
            mProxyActivity.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProxyActivity != null) {
            mProxyActivity.onResume();
        }
        if (myMapView != null) {
            myMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs map first, then proxy, the reverse of onResume.
        if (myMapView != null) {
            myMapView.onPause();
        }
        if (mProxyActivity != null) {
            mProxyActivity.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mProxyActivity != null) {
            mProxyActivity.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mProxyActivity != null) {
            mProxyActivity.onRestart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Map state is written into outState before the superclass saves its own.
        if (myMapView != null) {
            myMapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 跳转页面返回
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens launched by the proxy are passed on to it.
        if (mProxyActivity != null) {
            mProxyActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // This is set first so that a detail callback arriving later returns early.
        mDestroyed = true;
        if (myMapView != null) {
            myMapView.onDestroy();
        }
        if (mProxyActivity != null) {
            mProxyActivity.onDestroy();
        }
        if (mController != null) {
            mController.onDestroy();
        }
        // The listener is cleared only after the map's own onDestroy has run.
        if (myMapView != null) {
            myMapView.clearMapListener(this);
        }
        // Both releases run even if the detail never loaded and no map or controller was made.
        MapFactory.removeMapView();
        TripViewModeController.removeInstance();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; the mode and orderNo fields keep their
        // first values.
        setIntent(intent);
        if (mProxyActivity != null) {
            mProxyActivity.onNewIntent(intent);
        }
    }

    /**
     * EventBus calls this onEvent method when a TripFinishEvent is posted, and it ends the screen.
     */
    public void onEvent(TripFinishEvent event) {
        finish();
    }

    @Override
    protected void onRetryClick() {
        initData(mode, orderNo);
    }

    /**
     * No action is taken when the map camera stops moving.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * No action is taken when the map finishes loading.
     */
    @Override
    public void onMapLoaded() {

    }
}
