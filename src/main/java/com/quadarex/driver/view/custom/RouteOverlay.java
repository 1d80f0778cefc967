/*
 * Base class for map route overlays. Subclasses supply lists of step points and a line colour.
 * addToMap builds one polyline from the start point, through each step's points in order, to the
 * end point, and adds start and end markers plus, optionally, a marker at each step's first point.
 * The markers and polyline are kept so that removeFromMap can take them off and zoomToSpan can fit
 * the camera to the route. setNodeIconVisibility only affects later addToMap calls. Each addToMap
 * call adds new shapes, and the field holds only the latest polyline.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.quadarex.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物：起点、终点标记，各段起点的节点标记，和整条路线的折线
 */
abstract class RouteOverlay {

    protected final Context mContext;
    protected final AMap mAMap;
    /**
     * Converted once at construction; a null start or end point makes toLatLng throw.
     */
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Holds every marker added by addToMap; removeFromMap removes and clears all of them together.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = aMap;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 各段的点，依次相连成路线
     */
    protected abstract List<List<LatLonPoint>> getStepLines();

    protected abstract int getLineColor();

    /**
     * 是否显示各段起点的节点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (List<LatLonPoint> line : getStepLines()) {
            // A null or empty step adds no points and no node marker.
            if (line == null || line.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                // The node marker goes on the first point of each non-empty step.
                addMarker(toLatLng(line.get(0)), R.drawable.icon_red_point);
            }
            for (LatLonPoint point : line) {
                points.add(toLatLng(point));
            }
        }
        points.add(endPoint);
        // Points run start, step points, end. Example: two steps of 3 and 2 points give a polyline
        // of 7 points.
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(points).color(getLineColor()).width(18));
        // Start and end markers are added after the polyline and after any node markers.
        addMarker(startPoint, R.drawable.icon_location_start);
        addMarker(endPoint, R.drawable.icon_location_end);
    }

    private void addMarker(LatLng position, int iconRes) {
        // Anchor 0.5, 0.5 centres the icon on the position.
        markers.add(mAMap.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(0.5f, 0.5f)));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // Guards against a call before addToMap or a second removal.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动镜头，使整条路线显示在地图中
     */
    public void zoomToSpan() {
        // When no polyline has been drawn yet, start and end alone define the bounds.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        if (polyline != null) {
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
        }
        // 100 is the padding in pixels kept around the bounds.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
