/*
 * Route-search callback base that turns AMap results into success or failure hooks for subclasses
 * to override. A driving result counts as a success only with code 1000 and at least one path, and
 * that first path is passed along. A walking result needs only code 1000. Both failure hooks show
 * a network error dialog, and bus results are ignored.
 */
package com.quadarex.driver.view.custom.map;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.utils.ExceptionUtil;

public class OnMyRouteSearchListener implements RouteSearch.OnRouteSearchListener {

    /**
     * Result code taken as success; any other value goes to a failure hook.
     */
    private final static int SUCCESS_CODE = 1000;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == SUCCESS_CODE && result != null && result.getPaths() != null
                && !result.getPaths().isEmpty()) {
            driveRouteSearchSuccess(result, result.getPaths().get(0));
        } else {
            driveRouteSearchFail(errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Only the code is checked here, so walkRouteSearchSuccess may receive a null or pathless
        // result.
        if (errorCode == SUCCESS_CODE) {
            walkRouteSearchSuccess(result);
        } else {
            walkRouteSearchFail(errorCode);
        }
    }

    /**
     * 驾车线路计算成功
     */
    public void driveRouteSearchSuccess(DriveRouteResult result, final DrivePath drivePath) {

    }

    /**
     * 驾车线路计算失败
     *
     * @param errorCode 错误码
     */
    public void driveRouteSearchFail(int errorCode) {
        showException();
    }

    /**
     * 步行线路计算成功
     */
    public void walkRouteSearchSuccess(WalkRouteResult result) {
    }

    /**
     * 步行线路计算失败
     *
     * @param errorCode 错误码
     */
    public void walkRouteSearchFail(int errorCode) {
        showException();
    }

    /**
     * Used by both failure hooks; the error code is not shown.
     */
    private void showException() {
        ExceptionUtil.showDialog(App.getContext().getString(R.string.network_error_msg));
    }

}
