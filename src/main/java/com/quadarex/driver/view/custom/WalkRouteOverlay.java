/*
 * Gives RouteOverlay the step polylines of a walk path and a green line colour. Apart from the
 * path type and the colour, it works like DrivingRouteOverlay.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        this.walkPath = path;
    }

    @Override
    protected List<List<LatLonPoint>> getStepLines() {
        List<List<LatLonPoint>> lines = new ArrayList<>();
        // A null path or step list gives an empty list, so only the start and end points are
        // joined.
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                lines.add(step.getPolyline());
            }
        }
        return lines;
    }

    @Override
    protected int getLineColor() {
        // Green sets walking routes apart from the blue driving line.
        return 0xFF29C275;
    }
}
