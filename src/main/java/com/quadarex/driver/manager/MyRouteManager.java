/*
 * Plans a driving route between two points and draws it on a given map. One shared instance builds
 * a new route search per call; the search runs asynchronously and its callback clears the map,
 * draws the first returned path with node icons, zooms to fit it, and adds two markers chosen by
 * the route type. The path's distance, duration and estimated taxi cost are then passed to the
 * optional result callback. Network or key error codes only show a short toast.
 */
package com.quadarex.driver.manager;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.custom.DrivingRouteOverlay;

public class MyRouteManager {

    /**
     * Route types choose the marker icons: type 1 puts a vehicle icon at the start point and a
     * start icon at the end point, type 2 puts start and end icons at the two points.
     */
    public static final int TYPE_DRIVER_TO_START    = 1;  // 司机到起点
    public static final int TYPE_START_TO_END       = 2;  // 起点到终点
    
    private static final MyRouteManager MY_ROUTE_MANAGER = new MyRouteManager();

    /**
     * Receives the whole search result plus the first path's distance, duration and taxi cost,
     * each cast to int.
     */
    public interface MyRouteResultImpl {
        public void routeResult(DriveRouteResult result, int distance,
                                int drivTime, int taxiCost);
    }

    private MyRouteManager() {

    }

    public static MyRouteManager getInstances() {
        return MY_ROUTE_MANAGER;
    }

    public void startRoute(final Activity activity, final AMap map, final LatLonPoint startLlp,
                           final LatLonPoint endLlp, final int type) {
        // Same as the full method with no result callback, so only the map is updated.
        startRoute(activity, map, startLlp, endLlp, type, null);
    }

    public void startRoute(final Activity activity,
                           final AMap map, final LatLonPoint startLlp,
                           final LatLonPoint endLlp, final int type,
                           final MyRouteResultImpl myRouteResult) {
        final RouteSearch.FromAndTo from = new RouteSearch.FromAndTo(startLlp, endLlp);

        RouteSearch routeSearch = new RouteSearch(activity);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                // 1000 is the success code. 27 and the client network codes show the
                // network-error message; 32 and the invalid-key code show the key-error
                // message. Any other code is ignored without feedback.
                if (rCode == 1000) {
                    // Only the first path is used; a success code with no paths leaves the map
                    // untouched and never calls the result callback.
                    if (result != null && result.getPaths() != null
                            && result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        // Clearing comes first so the old route and markers go, and the markers
                        // below are added afterwards so they survive.
                        map.clear();// 清理地图上的所有覆盖物
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                activity, map, drivePath, result.getStartPos(),
                                result.getTargetPos());
                        drivingRouteOverlay.setNodeIconVisibility(true);// 显示路线节点图标

                        drivingRouteOverlay.addToMap();
                        // Zooming after adding lets the camera fit the whole drawn path.
                        drivingRouteOverlay.zoomToSpan();

                        // A type other than the two constants draws no markers but still reports
                        // the result.
                        switch (type) {
                            case TYPE_DRIVER_TO_START: {

                                UserEntity userEntity = UserEntity.getInstance();

                                // The default car icon stays when no user is loaded or the user's
                                // business type is taxi; any other business type switches to the
                                // taxi car icon.
                                int res = R.drawable.icon_marker_car;
                                if (userEntity != null && userEntity.getBusinessType() != UserEntity.BUSINESS_TYPE_TAXI) {
                                    res = R.drawable.icon_taxi_marker_car;
                                }

                                // An anchor of 0.5, 0.5 centres each icon on its point rather than
                                // placing its bottom edge there.
                                map.addMarker(new MarkerOptions()
                                                .position(new LatLng(startLlp.getLatitude(), startLlp.getLongitude()))
                                                .icon(BitmapDescriptorFactory.fromResource(res))
                                                .anchor(0.5f, 0.5f)
                                );

                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(endLlp.getLatitude(), endLlp.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_start))
                                        .anchor(0.5f, 0.5f)
                                );
                                break;
                            }

                            case TYPE_START_TO_END: {
                                // 起点
                                map.addMarker(new MarkerOptions()
                                                .position(new LatLng(startLlp.getLatitude(), startLlp.getLongitude()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_start))
                                                .anchor(0.5f, 0.5f)
                                );

                                // 终点
                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(endLlp.getLatitude(), endLlp.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_end))
                                        .anchor(0.5f, 0.5f)
                                );
                                break;
                            }
                        }

                        // Casting drops the fraction, e.g. a distance of 1234.8 becomes 1234; the
                        // values are read after drawing, so the callback sees the map already
                        // updated.
                        int distance = (int) drivePath.getDistance();
                        int time = (int) drivePath.getDuration();
                        int taxiCost = (int) result.getTaxiCost();
                        if (myRouteResult != null) {
                            myRouteResult.routeResult(result, distance, time,
                                    taxiCost);
                        }
                    }
                } else if (rCode == 27
                        || rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION
                        || rCode == AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION
                        || rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
                    ToastUtil.showShort(activity.getString(R.string.network_error_msg));
                } else if (rCode == 32 || rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
                    ToastUtil.showShort(activity.getString(R.string.error_key));
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

            }
        });

        // The query passes strategy 0, no waypoints, no areas to avoid and an empty road to avoid;
        // results arrive on the listener set above.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(from,
                0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);

    }

}
