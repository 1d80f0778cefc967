package com.quadarex.driver.view.custom.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * SDK-neutral map wrapper. Callers get it from MapFactory and forward the Activity lifecycle to
 * it: onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
 */
public abstract class MapView {

    /**
     * Null until onCreate runs. Route overlays are built with it.
     */
    public Context context;

    /**
     * onCreate()
     *
     * @param savedInstanceState
     */
    public View onCreate(Context context, Bundle savedInstanceState) {
        // Subclasses must call super first so context is set before they build their view. This
        // base version returns no view.
        this.context = context;
        return null;
    }

    /**
     * 设置下次定位时是否将镜头移到司机位置
     *
     * @param isFirst
     */
    public abstract void setLocationToCar(boolean isFirst);

    /**
     * 接单后等待出发 电召需要一直显示 司机位置 以及等待时长
     *
     * @param isNetCarWaitStart
     */
    public abstract void setNetCarWaitStart(boolean isNetCarWaitStart);

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * onResume()
     */
    public abstract void onResume();

    /**
     * onPause()
     */
    public abstract void onPause();

    /**
     * onSaveInstanceState()
     *
     * @param outState
     */
    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * onDestroy()
     */
    public abstract void onDestroy();

    /**
     * 设置地图监听
     *
     * @param lister
     */
    public abstract void setMapListener(MapListener lister);

    /**
     * 更新 司机位置点
     *
     * @param latLng
     * @param angle
     */
    public abstract void updateDriverLocationMarker(LatLng latLng, float angle);

    /**
     * 清除 司机位置点
     */
    public abstract void clearDriverLocationMarker();

    /**
     * 添加 出发位置点
     *
     * @param latitude
     * @param longitude
     */
    public abstract void addDepartLocationMarker(double latitude, double longitude);

    /**
     * 清除 出发 位置点
     */
    public abstract void clearDepartLocationMarker();

    /**
     * 添加 目的地址点
     *
     * @param latitude
     * @param longitude
     */
    public abstract void addArriveLocationMarker(double latitude, double longitude);

    /**
     * 清除 目的位置点
     */
    public abstract void clearArriveLocationMarker();

    /**
     * 路线绘制汽车路线
     *
     * @param result
     */
    public abstract void drawingCarRoute(DriveRouteResult result);

    /**
     * 清除 汽车路线
     */
    public abstract void clearCarRoute();

    /**
     * 绘制步行路线
     * @param result
     */
    public abstract void drawingWalkRoute(WalkRouteResult result);

    /**
     * 清除步行路线
     */
    public abstract void clearWalkRoute();

    /**
     * 移动位置
     *
     * @param update
     */
    public abstract void changeCamera(CameraUpdate update);

    /**
     * 关闭交通态势图
     */
    public abstract void trafficDisable();

    /**
     * 打开交通态势图
     */
    public abstract void trafficEnable();

    /**
     * 解除地图锁定
     */
    public abstract void mapEnable();

    /**
     * 禁用地图
     */
    public abstract void mapDisable();

    /**
     * 更新规划路线 记录用户对地图操作，不再缩放地图
     */
    public abstract void userTouch();

    /**
     * 清空地图监听器
     */
    public abstract void clearMapListener(MapListener listener);

    /**
     * 根据图片资源 添加地图点位marker
     *
     * @param id
     * @param latitude
     * @param longitude
     */
    public abstract void addCustomMarkerByResource(int id, double latitude, double longitude);

    /**
     * 判断marker点样式
     *
     * @param isCustom
     */
    public abstract void isCustom(boolean isCustom);
}
