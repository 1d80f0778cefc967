// Stand-in for AMap's CameraPosition: where the map looks (target) and how close (zoom level, 3 to 19).
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
