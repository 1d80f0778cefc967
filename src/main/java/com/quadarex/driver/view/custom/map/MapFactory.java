/*
 * Keeps one shared GaoDeMapView, created on the first getInstanceView call; removeMapView clears
 * it, so the next call builds a new one.
 */
package com.quadarex.driver.view.custom.map;

public class MapFactory {

    /**
     * 实例化一次 两次返回同一个对象，在该对象被销毁时 必须将其置为空
     */
    private static MapView mapView;

    public static MapView getInstanceView() {
        if (mapView == null) {
            synchronized (MapFactory.class) {
                mapView = new GaoDeMapView();
            }
        }
        return mapView;
    }

    public static void removeMapView() {
        mapView = null;
    }
}
