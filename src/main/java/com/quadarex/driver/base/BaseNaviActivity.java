/*
 * Base activity for navigation screens. onCreate sets up a title-less window, initialises the
 * TTSController, and registers both this activity and the TTS controller as listeners on the
 * shared AMapNavi instance. The lifecycle methods forward resume, pause and destroy to
 * mAMapNaviView. Nearly every AMapNaviListener and AMapNaviViewListener callback is an empty
 * default; onNaviCancel is the exception and closes the activity. Subclasses must assign
 * mAMapNaviView before onResume runs, because the lifecycle methods call it without a null check.
 */
package com.quadarex.driver.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.quadarex.driver.utils.TTSController;

/**
 * 导航界面要继承的基类，提取Activity导航时候的公共方法
 */
public class BaseNaviActivity
        extends Activity
        implements AMapNaviListener, AMapNaviViewListener {
    protected AMapNavi mAMapNavi;
    protected TTSController mTtsManager;
    protected AMapNaviView mAMapNaviView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is set, so it comes right after
        // super.onCreate and before a subclass can call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        // 初始化导航
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Two listeners are registered, this activity and mTtsManager, so both receive the same
        // navigation callbacks.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(mTtsManager);
        // Sets the speed used when navigation runs in emulator mode.
        mAMapNavi.setEmulatorNaviSpeed(75);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //进入activity后，先调地图导航view的onResume()，
        mAMapNaviView.onResume();

    }


    @Override
    protected void onPause() {

        //再调地图导航view的onPause()，
        super.onPause();
        // mTtsManager.stopSpeaking follows, so any speech in progress is cut off whenever the
        // screen leaves the foreground.
        mAMapNaviView.onPause();

        //停止语音播报
        mTtsManager.stopSpeaking();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped before destroy releases the AMapNavi instance.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }


    /**
     * The empty callbacks from here on are no-op defaults; a subclass overrides only the ones it
     * needs and does not have to call super.
     */
    @Override
    public void onInitNaviFailure() {

    }


    @Override
    public void onInitNaviSuccess() {
    }


    @Override
    public void onStartNavi(int type) {
    }


    @Override
    public void onTrafficStatusUpdate() {
    }


    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }


    @Override
    public void onGetNavigationText(int type, String text) {
    }


    @Override
    public void onEndEmulatorNavi() {

    }


    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }


    @Override
    public void onReCalculateRouteForYaw() {
    }


    @Override
    public void onReCalculateRouteForTrafficJam() {
    }


    @Override
    public void onArrivedWayPoint(int wayID) {
    }


    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }


    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }


    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }


    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }


    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }


    @Override
    public void onCalculateRouteSuccess() {
    }


    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }


    @Override
    public void hideCross() {

    }


    /**
     * There are three OnUpdateTrafficFacility overloads because the listener interfaces declare
     * one for a TrafficFacilityInfo, one for a single AMapNaviTrafficFacilityInfo and one for an
     * array; all are empty here.
     */
    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }


    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfoArray, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }


    @Override
    public void hideLaneInfo() {
    }


    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }


    @Override
    public void notifyParallelRoad(int paralleRoadStatus) {
    }


    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }


    @Override
    public void onLockMap(boolean isLock) {

    }


    @Override
    public void onNaviSetting() {
    }


    /**
     * Cancelling from the navigation view closes this activity, and its onDestroy then stops
     * navigation.
     */
    @Override
    public void onNaviCancel() {
        finish();
    }


    /**
     * Returns false and does nothing else; subclasses override it to act on the view's back
     * button.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }


    @Override
    public void onNaviMapMode(int mapMode) {
    }


    @Override
    public void onNextRoadClick() {
    }


    @Override
    public void onScanViewButtonClick() {
    }


    @Override
    public void onNaviViewLoaded() {
    }


    @Override
    public void onNaviTurnClick() {
    }
}
