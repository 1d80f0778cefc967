/*
 * Base lifecycle delegate for the trip screens: an Activity forwards its callbacks here, and a
 * subclass is used for each trip status. onCreate builds a presenter and a RouteSearch whose
 * listener turns drive results into distance and minute strings and draws the route. listenerOrder
 * then plans a drive route from the last location fix to the departure or arrival point, chosen by
 * testing the subclass's simple name. onStart and onStop open and close the trip controller's
 * listeners, and onDestroy detaches the search listener and clears the markers and route picked by
 * the same name test. onCreate must run before listenerOrder or onDestroy, since both use
 * className and routeSearch.
 */
package com.quadarex.driver.view.business.car.trip.mode.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.map.OnMyRouteSearchListener;

public class BaseProxyActivity implements ProxyActivity {
    private RouteSearch.OnRouteSearchListener onRouteSearchListener;
    protected Activity mActivity;
    protected CommonPresenter mCommonPresenter;
    /**
     * intent对象
     */
    protected Intent mIntent;
    private OrderListenEntity mOrderListenEntity;
    private String className;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object.
     */
    protected Handler mHandler = new Handler();
    public boolean isDestroy;
    private RouteSearch routeSearch;
    /**
     * Route distance in kilometres and duration in minutes, both as formatted text; they stay "0"
     * until the first successful drive search overwrites them.
     */
    protected String strDistance = "0";
    protected String strDuration = "0";

    public static final int DEFAULT_ZOOM_VALUE = 17;

    public BaseProxyActivity(Activity activity, Intent intent) {
        this.mActivity = activity;
        this.mIntent = intent;
    }

    @Override
    public View onCreate() {
        isDestroy = false;
        // Simple name of the runtime subclass; calculateRouteByStatus and onDestroy test it for
        // status substrings to decide which marker and route target apply.
        className = getClass().getSimpleName();
        mCommonPresenter = new CommonPresenter(mActivity);
        initRouteSearch();
        return null;
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {
        // Listeners are opened for the controller's current status on every start and all closed
        // again in onStop, so they follow the visible part of the lifecycle.
        TripViewModeController.getInstance().openListener(TripViewModeController.getInstance().getCurrentStatusType());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        TripViewModeController.getInstance().closeAllListener();
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // The listener is detached before the search object is dropped, so a result from a
        // still-pending asynchronous query is no longer delivered to this instance.
        routeSearch.setRouteSearchListener(null);
        routeSearch = null;
        onRouteSearchListener = null;
        MapFactory.getInstanceView().clearDriverLocationMarker();
        MapFactory.getInstanceView().clearCarRoute();
        // Same name test as in calculateRouteByStatus: the three departure-side statuses clear the
        // departure marker, the to-end status clears the arrival marker, and any other name clears
        // neither.
        if (className.contains("StatusUnStart") || className.contains("StatusToStartLocation") || className.contains("StatusWaitPassenger")) {
            MapFactory.getInstanceView().clearDepartLocationMarker();
        } else if (className.contains("StatusToEndLocation")) {
            MapFactory.getInstanceView().clearArriveLocationMarker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position, LatLng latLng) {

    }

    /**
     * 监听新订单
     *
     * @param listenEntity
     */
    @Override
    public void listenerOrder(OrderListenEntity listenEntity) {
        // Skips work after onDestroy, where routeSearch has been set to null and
        // calculateDriverRoute could no longer run a query.
        if (isDestroy)
            return;
        this.mOrderListenEntity = listenEntity;
        calculateRouteByStatus();
    }

    /**
     * 路线规划
     */
    private void initRouteSearch() {
        routeSearch = new RouteSearch(App.getContext());
        onRouteSearchListener = new OnMyRouteSearchListener() {
            @Override
            public void driveRouteSearchSuccess(final DriveRouteResult driveRouteResult, final DrivePath drivePath) {
                super.driveRouteSearchSuccess(driveRouteResult, drivePath);
                //汽车里程(米)
                float distance = drivePath.getDistance();
                //预计时长(秒)
                long duration = drivePath.getDuration();

                // Worked example: a 2500 m path gives 2500f / 1000 = 2.5, so "2.5" goes to the
                // one-decimal formatter; a zero distance is written as "0" directly.
                if (distance != 0)
                    strDistance = distance / 1000 + "";
                else
                    strDistance = "0";
                strDistance = StringUtil.getFormatDecimalString(strDistance, 1);

                //分钟
                if (duration != 0)
                    strDuration = duration / 60 + "";
                else
                    strDuration = "0";
                strDuration = StringUtil.getFormatDecimalString(strDuration, 0);

                MapFactory.getInstanceView().drawingCarRoute(driveRouteResult);
            }

            @Override
            public void walkRouteSearchSuccess(final WalkRouteResult walkRouteResult) {
                super.walkRouteSearchSuccess(walkRouteResult);
                MapFactory.getInstanceView().drawingWalkRoute(walkRouteResult);
            }
        };
        routeSearch.setRouteSearchListener(onRouteSearchListener);
    }


    /**
     * 根据当前状态，规划到起点或终点的路线
     */
    private void calculateRouteByStatus() {
        OrderDetailEntity orderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        LatLonPoint fromLatlon = null;
        if (lastMapLocation != null)
            fromLatlon = new LatLonPoint(lastMapLocation.getLatitude(), lastMapLocation.getLongitude());
        LatLonPoint toLatlon = null;
        // A subclass whose simple name contains one of the first three status names targets the
        // departure point, and one containing StatusToEndLocation targets the arrival point; any
        // other name leaves toLatlon null. The marker is added even when there is no location fix.
        if (className.contains("StatusUnStart") || className.contains("StatusToStartLocation") || className.contains("StatusWaitPassenger")) {
            MapFactory.getInstanceView().addDepartLocationMarker(orderDetailEntity.getDepartLat(), orderDetailEntity.getDepartLng());
            toLatlon = new LatLonPoint(orderDetailEntity.getDepartLat(), orderDetailEntity.getDepartLng());
        } else if (className.contains("StatusToEndLocation")) {
            MapFactory.getInstanceView().addArriveLocationMarker(orderDetailEntity.getArriveLat(), orderDetailEntity.getArriveLng());
            toLatlon = new LatLonPoint(orderDetailEntity.getArriveLat(), orderDetailEntity.getArriveLng());
        }
        // Both ends are required: without a last location fix or a matching status nothing is
        // queried, and the previous distance and duration strings stay.
        if (fromLatlon != null && toLatlon != null) {
            calculateDriverRoute(fromLatlon, toLatlon);
        }
    }


    /**
     * 计算行车路线
     */
    private void calculateDriverRoute(LatLonPoint fromLatlon, LatLonPoint toLatlon) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                fromLatlon, toLatlon);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The query is asynchronous; its result arrives on the listener installed in
        // initRouteSearch, which updates strDistance and strDuration and draws the route.
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    /**
     * 地图定位
     */
    public void inMyLocation() {
        // Without a location fix the camera is left unchanged; otherwise it centres on the last
        // fix at zoom level 17.
        if (MyLocationManager.getInstance().getLastMapLocation() == null)
            return;
        LatLng latLonPoint = new LatLng(MyLocationManager.getInstance().getLastMapLocation().getLatitude(), MyLocationManager.getInstance().getLastMapLocation().getLongitude());
        MapFactory.getInstanceView().changeCamera(CameraUpdateFactory.newLatLngZoom(latLonPoint, DEFAULT_ZOOM_VALUE));
    }

    /**
     * Returns no view at this level; it is a protected hook that subclasses can override.
     */
    protected View getCarDescView(float rate, String money, String orderNum) {
        return null;
    }
}
