// Stand-in for AMap's MapView: a plain-coloured FrameLayout that holds an AMap and forwards touches to it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Keeps the camera across recreation as a latitude, longitude, zoom double array in the saved
 * Bundle. Reports the map loaded on a later main-looper turn after onCreate. onResume and onPause
 * do nothing here.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.camera";
    private static final int BACKGROUND = 0xFFE6E2D8;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            map.notifyLoaded();
        }
    };

    public MapView(Context context) {
        super(context);
        setBackgroundColor(BACKGROUND);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Restores the camera saved by onSaveInstanceState; the map reports itself loaded on the
     * main looper.
     */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.restoreCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
        handler.post(loaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{position.target.latitude, position.target.longitude, position.zoom});
    }

    public void onDestroy() {
        handler.removeCallbacks(loaded);
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.notifyTouch(event);
        return true;
    }
}
