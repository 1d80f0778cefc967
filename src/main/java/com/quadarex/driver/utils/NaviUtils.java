/*
 * Launches an installed map app to drive to a named destination, with one check method and one
 * launch method per app. A caller can use the check methods to offer only the apps that are
 * present. Each launch method builds that app's own URI scheme with the name URI-encoded and hands
 * it to startMap. startMap verifies the install, limits the intent to that package and shows a
 * not-installed toast when the app is missing or cannot take the URI.
 */
package com.quadarex.driver.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起第三方地图 App 导航到终点，坐标为高德（GCJ-02）坐标。
 */
public class NaviUtils {

    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_TENCENT = "com.tencent.map";

    public static boolean checkGaoDeMapExist(Context context) {
        return isInstalled(context, PACKAGE_GAODE);
    }

    public static boolean checkBaiduMapExist(Context context) {
        return isInstalled(context, PACKAGE_BAIDU);
    }

    public static boolean checkTencentMapExist(Context context) {
        return isInstalled(context, PACKAGE_TENCENT);
    }

    /**
     * lat and lng are added with Double.toString and need no encoding; for example, 30.5 and
     * 114.25 give lat=30.5&lon=114.25.
     */
    public static void gotoGaodeMapNavi(Activity activity, String name, double lat, double lng) {
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(getAppName(activity))
                + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2";
        startMap(activity, uri, PACKAGE_GAODE, "高德地图");
    }

    public static void gotoBaiduMapNavi(Activity activity, String name, double lat, double lng) {
        // 百度默认 BD-09 坐标，这里声明传入的是 gcj02
        String uri = "baidumap://map/direction?destination=" + Uri.encode("name:" + name + "|latlng:" + lat + "," + lng)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(activity.getPackageName());
        // The name and coordinates travel as a single encoded destination parameter of the form
        // name:…|latlng:lat,lng, and src carries the package name rather than the display label.
        startMap(activity, uri, PACKAGE_BAIDU, "百度地图");
    }

    public static void goToTencentNavi(Activity activity, String name, double lat, double lng) {
        // tocoord is written as lat,lng without encoding; referer is the app's display label.
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(name) + "&tocoord=" + lat + "," + lng
                + "&referer=" + Uri.encode(getAppName(activity));
        startMap(activity, uri, PACKAGE_TENCENT, "腾讯地图");
    }

    /**
     * Checking the install first gives the toast without relying on an exception. The catch still
     * covers an installed app with no activity for this URI.
     */
    private static void startMap(Activity activity, String uri, String packageName, String mapName) {
        if (!isInstalled(activity, packageName)) {
            ToastUtil.showShort("您尚未安装" + mapName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage keeps other apps that register the same scheme from receiving the intent, so
        // no chooser appears.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("您尚未安装" + mapName);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that becomes false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * loadLabel returns the user-visible app name and falls back to the package name when there is
     * no label.
     */
    private static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
