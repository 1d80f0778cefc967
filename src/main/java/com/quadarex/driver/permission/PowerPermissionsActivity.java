/*
 * Opens system battery-optimization screens. goDefaultPowerSetting registers a callback under
 * REQUEST_IGNORE_BATTERY_CODE and launches this activity; onCreate asks the system to exempt the
 * app, falling back to the optimization settings list, and onActivityResult passes the result to
 * the base class and closes. goPowerSetting instead picks a maker-specific screen from the device
 * manufacturer name, falling back to the app's details page.
 */
package com.quadarex.driver.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.quadarex.driver.base.BaseActivity;

/**
 * 电量优化设置入口：默认申请忽略电池优化（系统弹窗），结果通过 {@link PermissionCalls} 回调后关闭；
 * 也可打开各品牌手机自带的电量/自启动管理界面
 */
public class PowerPermissionsActivity extends BaseActivity {

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * 申请忽略电池优化；用户允许时回调 success，否则 failure
     */
    public static void goDefaultPowerSetting(Activity activity, PermissionCalls.RequestCallBack callBack) {
        // Registered before the activity starts, since the result arrives later in this activity's
        // onActivityResult under the same request code.
        PermissionCalls.setCall(PermissionsManager.REQUEST_IGNORE_BATTERY_CODE, callBack);
        activity.startActivity(new Intent(activity, PowerPermissionsActivity.class));
    }

    /**
     * 打开品牌手机的电量/自启动管理界面；未知品牌或打不开时打开本应用的系统设置页
     */
    public static void goPowerSetting(Activity activity) {
        // Lower-cased so the contains checks ignore case; a null manufacturer becomes an empty
        // string and reaches the app settings branch.
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        try {
            if (brand.contains("huawei") || brand.contains("honor")) {
                PermissionsActivity.showActivity("com.huawei.systemmanager", activity);
            } else if (brand.contains("xiaomi")) {
                PermissionsActivity.showActivity("com.miui.securitycenter", activity);
            } else if (brand.contains("oppo")) {
                PermissionsActivity.showActivity("com.coloros.phonemanager", activity);
            } else if (brand.contains("vivo")) {
                PermissionsActivity.showActivity("com.iqoo.secure", activity);
            } else {
                showAppSettings(activity);
            }
        } catch (Exception e) {
            // Any exception while opening the maker-specific screen falls back to the app's
            // details page.
            showAppSettings(activity);
        }
    }

    private static void showAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus the package name selects this app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The request is already out; its result comes to onActivityResult.
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        try {
            startActivityForResult(intent, PermissionsManager.REQUEST_IGNORE_BATTERY_CODE);
        } catch (Exception e) {
            // No system dialog: the settings list lets the user change it by hand.
            try {
                startActivityForResult(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        PermissionsManager.REQUEST_IGNORE_BATTERY_CODE);
            } catch (Exception e1) {
                // With neither screen available, a cancelled result is reported directly, so the
                // callback still fires and finish still runs.
                onActivityResult(PermissionsManager.REQUEST_IGNORE_BATTERY_CODE, RESULT_CANCELED, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseActivity hands the result to the callback registered in goDefaultPowerSetting.
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on every result, including the direct cancel reported from onCreate.
        finish();
    }
}
