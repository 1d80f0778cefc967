/*
 * Callbacks for when the map loads and a camera move ends.
 */
package com.quadarex.driver.view.custom.map;

import com.amap.api.maps.model.CameraPosition;

public interface MapListener {

    void onMapLoaded();

    void onCameraChangeFinish(final CameraPosition cameraPosition);

}
