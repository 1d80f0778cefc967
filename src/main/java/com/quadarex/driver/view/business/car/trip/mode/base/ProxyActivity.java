/*
 * Lifecycle contract that a trip-status delegate implements: the Activity callbacks it mirrors,
 * plus map camera-settle and new-order notifications; onCreate returns the delegate's view, which
 * may be null, as in BaseProxyActivity.
 */
package com.quadarex.driver.view.business.car.trip.mode.base;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.quadarex.driver.entity.OrderListenEntity;

/**
 * 行程代理接口，定义生命周期方法
 */

public interface ProxyActivity {
    View onCreate();

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCameraChangeFinish(CameraPosition cameraPosition, LatLng latLng);

    void listenerOrder(OrderListenEntity listenEntity);
}
