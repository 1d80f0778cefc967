/*
 * Gives RouteOverlay the step polylines of a drive path and a blue line colour.
 * RouteOverlay.addToMap then joins them between the start and end points.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.drivePath = path;
    }

    @Override
    protected List<List<LatLonPoint>> getStepLines() {
        List<List<LatLonPoint>> lines = new ArrayList<>();
        // A null path or step list gives an empty list, so the drawn route is only the segment
        // from start to end.
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                // Step polylines are added without checks; RouteOverlay skips any that are null or
                // empty.
                lines.add(step.getPolyline());
            }
        }
        return lines;
    }

    @Override
    protected int getLineColor() {
        return 0xFF1E88E5;
    }
}
