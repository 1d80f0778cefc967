/*
 * Wraps an AMap map view behind the abstract MapView to draw a current-location marker, start and
 * end markers, and driving or walking routes. onCreate builds the native view and calls init,
 * which registers this object for location updates and for camera, load and touch callbacks. Each
 * location fix goes through onLocationSuccess into updateDriverLocationMarker, which slides the
 * marker on a worker thread and, while waiting for departure, shows a countdown title. A touch
 * pauses route auto-zoom for ten seconds through a handler message. onDestroy clears the map and
 * drops its marker and overlay references, so a later onCreate starts afresh.
 */
package com.quadarex.driver.view.custom.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.custom.DrivingRouteOverlay;
import com.quadarex.driver.view.custom.WalkRouteOverlay;

import java.util.Date;

public class GaoDeMapView extends MapView implements AMap.OnCameraChangeListener, MyLocationManager.LocationListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener {

    /**
     * Zoom level used when the camera first centers on a location fix.
     */
    public final static int DEFAULT_ZOOM_VALUE = 17;

    private com.amap.api.maps.MapView mMapView;

    private AMap aMap;

    private DrivingRouteOverlay mCurrentByCarRouteOverlay;

    private WalkRouteOverlay mCurrentWalkRouteOverlay;

    private MapListener mMapListener;

    private Marker mDepartLocationMarker;
    private Marker mArriveLocationMarker;
    private Marker mLocationMarker;

    /**
     * Chooses the location marker's icon, but is read only when that marker is first created.
     */
    private boolean isCustom;

    /**
     * Message id that userTouch posts to turn route auto-zoom back on; TOUCH_DELAY_TIME is that
     * delay in milliseconds, which is 10,000 or ten seconds.
     */
    private final int HANDLER_OPEN_ZOOM_TO_SPAN = 1;
    private final int TOUCH_DELAY_TIME = 10 * 1000;
    /**
     * When false, new routes are drawn without moving the camera to fit them.
     */
    private boolean isZoomToSpan = true;

    /**
     * True until the first location fix moves the camera; onDestroy and setLocationToCar can set
     * it back to true.
     */
    private boolean isFirst = true;

    /**
     * Turns on the departure countdown title on the location marker.
     */
    private boolean isNetCarWaitStart = false;

    /**
     * The handler is bound to the thread that creates this object, and its only message turns
     * auto-zoom back on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_OPEN_ZOOM_TO_SPAN) {
                isZoomToSpan = true;
            }
        }
    };

    @Override
    public void changeCamera(CameraUpdate update) {
        if (aMap != null) {
            aMap.animateCamera(update);
        }
    }

    @Override
    public void trafficDisable() {
        if (aMap != null)
            aMap.setTrafficEnabled(false);
    }

    @Override
    public void trafficEnable() {
        if (aMap != null) {
            aMap.setTrafficEnabled(true);
        }
    }

    @Override
    public void onMapLoaded() {
        if (mMapListener != null) {
            mMapListener.onMapLoaded();
        }
    }

    @Override
    public void mapEnable() {
        // Uses aMap without a null check, so call it only after init and before onDestroy.
        aMap.getUiSettings().setAllGesturesEnabled(true);
    }

    @Override
    public void mapDisable() {
        aMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Moves a marker toward endPoint in five steps, 200 ms apart, on a new thread. Each step is
     * one fifth of the start-to-end difference, signed toward endPoint, and is added to the
     * marker's current position rather than to startPoint. The fifth step snaps exactly to
     * endPoint. For example, a latitude move from 30.0 to 30.5 gives a step of 0.1, so the marker
     * passes 30.1, 30.2, 30.3 and 30.4 and ends at 30.5.
     */
    public void smoothMoveMarker(final LatLng startPoint, final LatLng endPoint, final Marker mMoveMarker) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                double jiangeLat = Math.abs(endPoint.latitude - startPoint.latitude) / 5;
                double jiangeLon = Math.abs(endPoint.longitude - startPoint.longitude) / 5;
                // senLat holds the signed latitude step, while jiangeLon is negated in place to
                // become the signed longitude step.
                double senLat = jiangeLat;
                if (endPoint.latitude < startPoint.latitude) {
                    senLat = -jiangeLat;
                }
                if (endPoint.longitude < startPoint.longitude) {
                    jiangeLon = -jiangeLon;
                }
                int i = 0;
                LatLng latLng1 = mMoveMarker.getPosition();
                // Both coordinates are tested. If they already equal the target within 1e-13, no
                // step runs.
                while (!(Math.abs(latLng1.latitude - endPoint.latitude) < 0.0000000000001
                        && Math.abs(latLng1.longitude - endPoint.longitude) < 0.0000000000001) && i < 5) {
                    // The last pass sets endPoint directly, so rounding in the summed steps cannot
                    // leave the marker off target.
                    if (i == 4) {
                        mMoveMarker.setPosition(endPoint);
                        latLng1 = mMoveMarker.getPosition();
                    } else {
                        double x = latLng1.latitude + senLat;
                        double y = latLng1.longitude + jiangeLon;
                        LatLng latLng = new LatLng(x, y);
                        mMoveMarker.setPosition(latLng);
                        latLng1 = mMoveMarker.getPosition();
                    }
                    i++;
                    // An interrupt only cuts this pause short, and the loop carries on.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only release and cancel actions count, so a drag pauses auto-zoom once, when the finger
        // lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                userTouch();
                break;
        }
    }

    @Override
    public void userTouch() {
        isZoomToSpan = false;
        // Removing the pending message first makes each touch restart the full ten seconds, so an
        // earlier touch cannot end the pause sooner.
        mHandler.removeMessages(HANDLER_OPEN_ZOOM_TO_SPAN);
        mHandler.sendEmptyMessageDelayed(HANDLER_OPEN_ZOOM_TO_SPAN, TOUCH_DELAY_TIME);
    }

    @Override
    public void clearMapListener(MapListener listener) {
        // Drops the current listener whatever argument is passed.
        mMapListener = null;
    }

    @Override
    public void addCustomMarkerByResource(int id, double latitude, double longitude) {
        // No reference to this marker is kept, so only aMap.clear in onDestroy takes it off the
        // map.
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(id))
                .anchor(0.5f, 0.5f);
        aMap.addMarker(options);
    }

    @Override
    public void isCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    public GaoDeMapView() {
    }

    @Override
    public View onCreate(Context context, Bundle savedInstanceState) {
        // The superclass stores context, which the route overlays use later.
        super.onCreate(context, savedInstanceState);
        mMapView = new com.amap.api.maps.MapView(context);
        // init needs mMapView to be assigned, so it runs after the view is built.
        init();
        mMapView.onCreate(savedInstanceState);
        return mMapView;
    }

    @Override
    public void setLocationToCar(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public void setNetCarWaitStart(boolean isNetCarWaitStart) {
        this.isNetCarWaitStart = isNetCarWaitStart;
    }

    @Override
    public void init() {
        // Location updates start on every init call, but the map setup below runs only while aMap
        // is null, so once per map instance.
        MyLocationManager.getInstance().startLocation(this);
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setCompassEnabled(false);
            settings.setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);

            // 设置定位的类型为定位模式，此方法设置之后会直接显示定位小蓝点，但是不会出现定位中心点移动的动画效果。
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

            aMap.setOnMapLoadedListener(this);
            aMap.setOnMapTouchListener(this);

        }
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Location callbacks stop before the map is released, because onLocationSuccess uses aMap.
        MyLocationManager.getInstance().removeLocationListener(this);
        if (aMap != null) {
            aMap.clear();
            // With aMap null, the add-marker methods return early, and init fetches a new map
            // after the next onCreate.
            aMap = null;
        }
        mLocationMarker = null;
        mDepartLocationMarker = null;
        mArriveLocationMarker = null;
        mCurrentByCarRouteOverlay = null;
        mCurrentWalkRouteOverlay = null;
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // Sets the camera to center again on the first fix of the next map instance.
        isFirst = true;
    }

    @Override
    public void setMapListener(MapListener lister) {
        this.mMapListener = lister;
    }

    @Override
    public void updateDriverLocationMarker(LatLng latLng, float angle) {
        // The first fix creates the marker at latLng without animation; later fixes rotate it and
        // slide it from where it is now.
        if (mLocationMarker == null) {
            // Because isCustom is read only here, changing it later does not swap the icon of an
            // existing marker.
            if (isCustom) {
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_taxi))
                        .anchor(0.5f, 0.5f));
                mLocationMarker.setRotateAngle(angle);
            } else {
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_taxi_marker_car))
                        .anchor(0.5f, 0.5f));
                mLocationMarker.setRotateAngle(angle);
            }
        } else {
            mLocationMarker.setRotateAngle(angle);
            smoothMoveMarker(mLocationMarker.getPosition(), latLng, mLocationMarker);
        }

        // In the wait-for-departure mode, the marker's info window shows the order's departure
        // time, and while that time is still ahead it also shows the time left, built by format.
        // Once the difference is negative, the countdown part is left out.
        if (isNetCarWaitStart) {
            OrderDetailEntity entity = DataPool.getDataPool().getOrderDetailEntity();
            if (entity != null) {
                Timestamp timestamp = entity.getDepartTime();
                Date now = new Date();
                // Milliseconds left until departure.
                long i = timestamp.getDate().getTime() - now.getTime();
                if (i < 0) {
                    mLocationMarker.setTitle(timestamp.getFormatDate() + "出发");
                } else {
                    String older = format(i);
                    mLocationMarker.setTitle(timestamp.getFormatDate() + "出发 | 距离出发时间" + older);
                }

                mLocationMarker.showInfoWindow();
            }
        }
    }

    @Override
    public void clearDriverLocationMarker() {
        if (mLocationMarker != null) {
            mLocationMarker.remove();
            mLocationMarker = null;
        }
    }

    @Override
    public void addDepartLocationMarker(final double latitude, final double longitude) {
        // Does nothing once onDestroy has set aMap to null.
        if (aMap == null) return;
        // An existing marker is moved rather than a second one added.
        if (mDepartLocationMarker == null) {
            mDepartLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_start))
                    .anchor(0.5f, 0.5f));
        } else {
            mDepartLocationMarker.setPosition(new LatLng(latitude, longitude));
        }
    }

    /**
     * Splits a span of milliseconds into days, hours, minutes and seconds, each padded to two
     * digits. Under one day it returns hours, minutes and seconds; otherwise it returns days,
     * hours and minutes. For example, 3,723,000 gives 0 days, 1 hour, 2 minutes and 3 seconds, so
     * "01时02分03秒", while 90,000,000 gives "01天01时00分".
     */
    public static String format(long between) {
        long day = between / (24 * 60 * 60 * 1000);
        long hour = (between / (60 * 60 * 1000) - day * 24);
        long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String sDay = day < 10 ? "0" + day : "" + day;// 天
        String sHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        String sMin = min < 10 ? "0" + min : "" + min;// 分钟
        String sSecond = s < 10 ? "0" + s : "" + s;// 秒
        // Zero days is padded to "00", which this test catches.
        if (sDay.isEmpty() || sDay.equals("0") || sDay.equals("00")) {
            return sHour + "时" + sMin + "分" + sSecond + "秒";
        } else {
            return sDay + "天" + sHour + "时" + sMin + "分";
        }
    }

    @Override
    public void clearDepartLocationMarker() {
        if (mDepartLocationMarker != null) {
            mDepartLocationMarker.remove();
            mDepartLocationMarker = null;
        }
    }

    @Override
    public void addArriveLocationMarker(final double latitude, final double longitude) {
        if (aMap == null) return;
        if (mArriveLocationMarker == null) {
            mArriveLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_end))
                    .anchor(0.5f, 0.5f));
        } else {
            mArriveLocationMarker.setPosition(new LatLng(latitude, longitude));
        }
    }

    @Override
    public void clearArriveLocationMarker() {
        if (mArriveLocationMarker != null) {
            mArriveLocationMarker.remove();
            mArriveLocationMarker = null;
        }
    }

    @Override
    public void drawingCarRoute(DriveRouteResult result) {
        if (result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            // Only the first path of the result is drawn.
            final DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    context, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos());
            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
            // The new overlay is added before the old one is removed, so the earlier route stays
            // visible until its replacement is on the map.
            drivingRouteOverlay.addToMap();
            // Skipped for ten seconds after a touch, so the camera does not jump away from where
            // the user moved it.
            if (isZoomToSpan) {
                drivingRouteOverlay.zoomToSpan();
            }

            if (null != mCurrentByCarRouteOverlay) {
                mCurrentByCarRouteOverlay.removeFromMap();
            }
            mCurrentByCarRouteOverlay = drivingRouteOverlay;
        } else {
            // A null or pathless result shows a short toast and leaves any current route in place.
            ToastUtil.showShort(R.string.no_result);
        }
    }

    @Override
    public void clearCarRoute() {
        if (null != mCurrentByCarRouteOverlay) {
            mCurrentByCarRouteOverlay.removeFromMap();
            mCurrentByCarRouteOverlay = null;
        }
    }

    @Override
    public void drawingWalkRoute(WalkRouteResult result) {
        if (result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            // Works like drawingCarRoute but keeps its own overlay, so a car route and a walking
            // route can be shown together.
            final WalkPath drivePath = result.getPaths().get(0);
            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                    context, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos());
            walkRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
            walkRouteOverlay.addToMap();
            if (isZoomToSpan) {
                walkRouteOverlay.zoomToSpan();
            }

            if (null != mCurrentWalkRouteOverlay) {
                mCurrentWalkRouteOverlay.removeFromMap();
            }
            mCurrentWalkRouteOverlay = walkRouteOverlay;
        } else {
            ToastUtil.showShort(R.string.no_result);
        }
    }

    @Override
    public void clearWalkRoute() {
        if (null != mCurrentWalkRouteOverlay) {
            mCurrentWalkRouteOverlay.removeFromMap();
            mCurrentWalkRouteOverlay = null;
        }
    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        // Passes the end of each camera move to the listener, if one is set.
        if (mMapListener != null) {
            mMapListener.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        updateDriverLocationMarker(latLng, location.getBearing());
        // Only the first fix after isFirst is set moves the camera, centering it on the fix at
        // DEFAULT_ZOOM_VALUE; later fixes move only the marker.
        if (isFirst) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_VALUE));
            isFirst = false;
        }
    }

    @Override
    public void onLocationError(AMapLocation location) {

    }
}
