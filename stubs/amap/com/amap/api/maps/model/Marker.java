// Stand-in for AMap's Marker: a point on the map; it keeps what is set on it until removed.
package com.amap.api.maps.model;

import java.util.List;

/**
 * The position may be set from any thread (the app animates it from a worker thread).
 */
public final class Marker {

    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private volatile LatLng position;
    private float rotateAngle;
    private String title;
    private boolean infoWindowShown;

    /**
     * owner is the map's marker list; remove() takes the marker out of it.
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
