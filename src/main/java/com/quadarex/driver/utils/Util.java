/*
 * Static helpers for device and app state: dp-to-pixel conversion, the installed version, a device
 * identifier that does not change, network state, foreground and top-screen checks, lock state,
 * and location providers. Each check reads a system service through the Context it is given, and
 * most of them return false when the service or its data is missing. The device identifier prefers
 * ANDROID_ID and falls back to a random id that is kept in preferences.
 */
package com.quadarex.driver.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadarex.driver.BuildConfig;
import com.quadarex.driver.base.App;
import com.quadarex.driver.data.pref.PrefManager;

import java.util.List;
import java.util.UUID;

/**
 * 设备与应用相关的工具方法。
 */
public class Util {

    private static final String PREF_KEY_DEVICE_ID = "pref_key_device_id";

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, the values compiled into BuildConfig are
            // returned instead.
            return BuildConfig.VERSION_CODE;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个并保存，之后不变。
     */
    public static String getDeviceId() {
        Context context = App.getContext();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored fallback is used only while ANDROID_ID is null or empty. Once the system
        // returns an ANDROID_ID, that value is returned instead of the stored one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PrefManager.getPrefString(PREF_KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                // A random UUID with its dashes removed (32 hex characters) is saved, so later
                // calls that also lack ANDROID_ID return the same value.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                PrefManager.setPrefString(PREF_KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the result is false.
        return info != null && info.isConnected();
    }

    public static boolean isServiceWork(Context context, String className) {
        return App.isServiceRunning(context, className);
    }

    /**
     * className 是否是当前任务栈顶的界面。
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. Its top activity's fully qualified class name
        // must equal className, which must not be null because equals is called on it.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name counts, and only at exactly
            // IMPORTANCE_FOREGROUND; a visible or service importance gives false.
            if (context.getPackageName().equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否处于锁屏
     */
    public static boolean isKeyguard(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    /**
     * GPS 未打开时提示司机打开
     */
    public static boolean checkGpsIsOpen(Activity activity) {
        if (isOPenGPS(activity)) {
            return true;
        }
        // Shows a long toast and returns false, so the caller decides whether to continue.
        ToastUtil.showLong("GPS未打开，请打开GPS以提高定位准确性");
        return false;
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider counts as well, so the check passes with GPS off as long as network
        // location is on.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 打开系统定位设置
     */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort("无法打开定位设置，请手动打开GPS");
        }
    }
}
