/*
 * The taxi screen where the driver waits for dispatched orders. HearOrderPresenter does the
 * polling and calls back through HearOrderView. An order is shown in one of two hidden fragments
 * that share a single MapView, and showingFragment tracks which one is visible. After a cancel, a
 * passenger cancel, a lost order or an accepted reservation, the page is hidden and polling
 * restarts. An accepted immediate order opens the trip screen and closes this one. Going off duty
 * is confirmed in a dialog, sent through the presenter, and on success closes the screen. The
 * map's lifecycle is forwarded by hand, and polling stops in onDestroy.
 */
package com.quadarex.driver.view.business.car.order.hear;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.HearOrderEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.manager.MyRouteManager;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.car.order.detail.subscribe.SubscribeOrderDetailActivity;
import com.quadarex.driver.view.business.car.order.hear.map.BaseMapFragment;
import com.quadarex.driver.view.business.car.order.hear.map.NowOrderFragment;
import com.quadarex.driver.view.business.car.order.hear.map.SubscribeOrderFragment;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

/**
 * 出租车听单界面：轮询调度中心派来的订单，即时单和预约单各用一个订单页显示（共用一个地图），
 * 抢单成功后即时单进入行程，预约单打开预约单详情；收车后回到主界面
 */
public class HearOrderActivity extends SecondaryActivity implements HearOrderView, View.OnClickListener {

    private HearOrderPresenter mPresenter;

    /**
     * Created in code instead of inflated and passed to both order fragments, so it receives every
     * lifecycle call only through the forwarding methods below.
     */
    private MapView mapView;
    private AMap aMap;
    private NowOrderFragment nowOrderFragment;
    private SubscribeOrderFragment subscribeOrderFragment;
    /**
     * The order page now showing, or null while listening.
     */
    private BaseMapFragment showingFragment;

    private TextView tvGpsStatus;
    /**
     * True from onPause until the next onResume. The presenter reads it through isOnPause().
     */
    private boolean isOnPause;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, HearOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hear_order);
        setTitleView("正在听单");
        // Leaving this screen goes only through the off-duty button.
        goneTitleBack();

        tvGpsStatus = (TextView) findViewById(R.id.tvGpsStatus);
        findViewById(R.id.btServiceOff).setOnClickListener(this);

        mapView = new MapView(this);
        // The saved state is forwarded so the map can restore itself before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // The fragments exist before polling starts, so a fast result can already show them
        // through processTaxiNowOrder or processTaxiSubscribeOrder.
        initOrderFragments();

        // The presenter must get this activity itself: checkOrderIsShow casts its context back to
        // HearOrderView.
        mPresenter = new HearOrderPresenter(this);
        // Polling starts immediately on creation.
        mPresenter.startLoopHearOrder(this);
    }

    /**
     * Both order pages are added hidden; showing one attaches the shared map to it.
     */
    private void initOrderFragments() {
        // Both pages share one callback. Cancelling an order hides the page and resumes polling,
        // and accepting an order is passed to the presenter with this activity as the view.
        BaseMapFragment.MapFragmentCallBack callBack = new BaseMapFragment.MapFragmentCallBack() {
            @Override
            public void cancel() {
                hideOrder();
                mPresenter.startLoopHearOrder(HearOrderActivity.this);
            }

            @Override
            public void receiveOrder(HearOrderEntity hearOrderEntity) {
                mPresenter.receiveOrder(hearOrderEntity, HearOrderActivity.this);
            }
        };
        nowOrderFragment = new NowOrderFragment(mapView, this);
        nowOrderFragment.setCallback(callBack);
        subscribeOrderFragment = new SubscribeOrderFragment(mapView, this);
        subscribeOrderFragment.setCallback(callBack);
        // commitNow applies the transaction synchronously, so both fragments are attached and
        // hidden before any poll result can call showOrder.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flOrder, nowOrderFragment)
                .add(R.id.flOrder, subscribeOrderFragment)
                .hide(nowOrderFragment)
                .hide(subscribeOrderFragment)
                .commitNow();
    }

    private void showOrder(BaseMapFragment fragment, HearOrderEntity entity, int countDown) {
        // The current page is hidden first, so at most one order page is visible even when an
        // immediate order replaces a reservation.
        hideOrder();
        showingFragment = fragment;
        // Allowing state loss means a show that arrives from a network callback after
        // onSaveInstanceState does not throw.
        getSupportFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        // The order and its remaining seconds reach the page only after it is visible.
        fragment.processOrder(entity, countDown);
    }

    private void hideOrder() {
        if (showingFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(showingFragment).commitNowAllowingStateLoss();
            showingFragment = null;
        }
    }

    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btServiceOff) {
            // The first button confirms going off duty; serviceOffSuccess then finishes the
            // screen. The second button only closes the dialog.
            CustomDialog.showDialog(this, "提示", "确定要收车吗？", "收车", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mPresenter.serviceOff(HearOrderActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        mapView.onResume();
        // An order that arrived while paused is shown now with the seconds it has left.
        mPresenter.checkOrderIsShow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops before the map is destroyed, so no new order is shown on a dead map.
        mPresenter.stopLoopHearOrder();
        mapView.onDestroy();
    }

    @Override
    public boolean isOnPause() {
        return isOnPause;
    }

    @Override
    public void serviceOffSuccess() {
        finish();
    }

    @Override
    public void checkGpsSuccess() {
        tvGpsStatus.setText("定位正常，正在为您听单");
    }

    @Override
    public void checkGpsFailure() {
        tvGpsStatus.setText("正在获取位置，请稍候");
    }

    @Override
    public void orderByUserCancel() {
        ToastUtil.showShort("乘客已取消订单");
        // A cancelled or lost order leaves the driver listening again: the page is hidden and
        // polling restarts.
        hideOrder();
        mPresenter.startLoopHearOrder(this);
    }

    @Override
    public void orderByRob() {
        ToastUtil.showShort("手慢了，订单已被抢走");
        hideOrder();
        mPresenter.startLoopHearOrder(this);
    }

    @Override
    public void receiveTaxiNowOrderSuccess(ReceiveSuccessEntity entity) {
        // Immediate orders go to the trip screen in "TaxiCar" mode, and this screen finishes so
        // back navigation does not return to listening.
        TripActivity.startThisActivity(this, "TaxiCar", entity.getOrderNo());
        finish();
    }

    @Override
    public void receiveTaxiSubscribeOrderSuccess(ReceiveSuccessEntity entity) {
        ToastUtil.showShort("接单成功");
        hideOrder();
        // A reservation only opens its detail screen, and this screen stays open underneath.
        SubscribeOrderDetailActivity.startThisActivity(this, entity.getOrderNo());
        // Listening goes on for the next order.
        mPresenter.startLoopHearOrder(this);
    }

    @Override
    public void startRouteDriverToStart(LatLonPoint latLonPoint) {
        LatLng driver = MyLocationManager.getInstance().getLastKnowLatLng();
        // Without a known driver position no route is drawn.
        if (driver == null) {
            return;
        }
        // The route runs from the driver's last known position to the pickup point and is drawn on
        // the shared map.
        MyRouteManager.getInstances().startRoute(this, aMap, new LatLonPoint(driver.latitude, driver.longitude),
                latLonPoint, MyRouteManager.TYPE_DRIVER_TO_START);
    }

    @Override
    public void startRouteStartToEnd(LatLonPoint start, LatLonPoint end) {
        MyRouteManager.getInstances().startRoute(this, aMap, start, end, MyRouteManager.TYPE_START_TO_END);
    }

    @Override
    public void processTaxiNowOrder(HearOrderEntity entity, int countDown) {
        showOrder(nowOrderFragment, entity, countDown);
    }

    @Override
    public void processTaxiSubscribeOrder(HearOrderEntity entity, int countDown) {
        showOrder(subscribeOrderFragment, entity, countDown);
    }
}
