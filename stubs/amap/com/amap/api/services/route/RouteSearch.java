// Stand-in for AMap search's RouteSearch: answers route searches with the straight path between the two points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * No routing server can be had, so a path runs straight from start to end: its distance is the
 * great-circle distance and its time that distance at a fixed speed. Answers come on the main
 * looper to whatever listener is set by then; code 1000 is success.
 */
public class RouteSearch {

    public static final int DrivingDefault = 0;

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    /** Metres per second: 40 km/h driving. */
    private static final double DRIVE_SPEED = 40 / 3.6;
    /** Taxi fare of this stand-in: 10 yuan for the first 3 km, then 2.6 yuan a km. */
    private static final float TAXI_START_FARE = 10f;
    private static final float TAXI_START_METRES = 3000f;
    private static final float TAXI_FARE_PER_KM = 2.6f;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /**
     * Mode, via points, areas and roads to avoid are taken but not used: the path is always straight.
     */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid(fromAndTo)) {
                    listener.onDriveRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint from = fromAndTo.getFrom();
                LatLonPoint to = fromAndTo.getTo();
                float distance = distance(from, to);
                DrivePath path = new DrivePath(distance, Math.round(distance / DRIVE_SPEED),
                        Collections.singletonList(new DriveStep(Arrays.asList(from, to))));
                float taxiCost = TAXI_START_FARE
                        + Math.max(0, distance - TAXI_START_METRES) / 1000 * TAXI_FARE_PER_KM;
                List<DrivePath> paths = new ArrayList<>();
                paths.add(path);
                listener.onDriveRouteSearched(new DriveRouteResult(from, to, paths, taxiCost), CODE_SUCCESS);
            }
        });
    }

    private static boolean valid(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.getFrom() != null && fromAndTo.getTo() != null;
    }

    private static float distance(LatLonPoint from, LatLonPoint to) {
        return AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
    }
}
