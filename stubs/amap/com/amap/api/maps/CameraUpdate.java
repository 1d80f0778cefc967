// Stand-in for AMap's CameraUpdate: a camera move, to a point and zoom or to fit a box.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;
    /** Pixels a 256-pixel world tile takes at zoom 0. */
    private static final int TILE_SIZE = 256;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this move, on a map view of the given size in pixels. A box is centred and
     * given the closest zoom that shows all of it inside the padding (Web Mercator).
     */
    CameraPosition apply(int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(zoom));
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double innerWidth = Math.max(width - 2 * padding, 1);
        double innerHeight = Math.max(height - 2 * padding, 1);
        double lngSpan = ne.longitude - sw.longitude;
        double ySpan = mercatorY(ne.latitude) - mercatorY(sw.latitude);
        double zoomX = lngSpan > 0 ? log2(innerWidth * 360 / (lngSpan * TILE_SIZE)) : MAX_ZOOM;
        double zoomY = ySpan > 0 ? log2(innerHeight * 2 * Math.PI / (ySpan * TILE_SIZE)) : MAX_ZOOM;
        return new CameraPosition(centre, clamp((float) Math.min(zoomX, zoomY)));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
