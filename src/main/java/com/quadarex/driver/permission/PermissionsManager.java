/*
 * Checks which Android runtime permissions are still missing and builds the explanation shown
 * before asking for them. A single lazily created instance holds an application Context set by
 * init. The check methods pass that Context to ContextCompat.checkSelfPermission, so init must run
 * before any check. Static methods return ready-made permission groups for different features, and
 * getTip turns a group into a numbered list of reasons.
 */
package com.quadarex.driver.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    public static final int REQUEST_CODE = 39321;
    public static final int REQUEST_LOCATION_CODE = 39319;
    public static final int REQUEST_IGNORE_BATTERY_CODE = 39320;

    /**
     * Application context, so the singleton does not keep an Activity alive; it stays null until
     * init runs.
     */
    private Context mContext;

    private PermissionsManager() {
    }

    /**
     * Initialising the holder class creates the instance on the first getInstance call; the JVM
     * runs that once, so concurrent first calls share one instance.
     */
    private static class Holder {
        private static PermissionsManager instance = new PermissionsManager();
    }

    public static PermissionsManager getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    public String[] lackPermissions(String... permissions) {
        List<String> data = new ArrayList<>();
        // Null or empty input gives an empty array. So do devices below Android 6.0, where
        // permissions are granted at install.
        if (permissions != null && permissions.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    // Input order and duplicates are kept: for {CAMERA, CALL_PHONE} with only
                    // CAMERA granted, the result is {CALL_PHONE}.
                    if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(mContext, permission)) {
                        data.add(permission);
                    }
                }
            } else {

                return data.toArray(new String[data.size()]);
            }
            return data.toArray(new String[data.size()]);
        } else {

            return data.toArray(new String[data.size()]);
        }
    }

    /**
     * 判断是否缺少权限
     */
    public boolean isLackPermissions(String... permissions) {
        // Stops at the first missing permission; null or empty input means nothing is lacking.
        // Unlike lackPermissions, there is no SDK version check here.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (isLackPermission(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断某一项权限是否缺少
     */
    private boolean isLackPermission(String permission) {
        // Null or empty names are treated as not lacking, so they never trigger a request.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(mContext, permission);
    }

    /**
     * 集合需要申请的权限
     */
    public static String[] requestApp() {
        // A new array literal is built on every call, so a caller may change the returned array
        // without affecting later calls.
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,//Android6.0+地图
                Manifest.permission.ACCESS_FINE_LOCATION,//Android6.0+地图
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写SD卡
                Manifest.permission.READ_EXTERNAL_STORAGE,//读写SD卡
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,//相机权限
                Manifest.permission.CALL_PHONE,//拨打电话
                Manifest.permission.WRITE_CONTACTS  //读写通讯录
        };

        return permissions;
    }

    public static String[] requestLocationPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,//Android6.0+地图
                Manifest.permission.ACCESS_FINE_LOCATION,//Android6.0+地图
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写SD卡
                Manifest.permission.READ_EXTERNAL_STORAGE,//读写SD卡
                Manifest.permission.READ_PHONE_STATE
        };
        return permissions;
    }

    /**
     * 请求SD卡权限和调用相机
     */
    public static String[] requestCameraPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写SD卡
                Manifest.permission.CAMERA,//相机权限
        };
        return permissions;
    }


    /**
     * 请求拨打电话
     */
    public static String[] requestCallPhonePermission() {
        String[] permissions = {
                Manifest.permission.CALL_PHONE,//拨打电话
        };
        return permissions;
    }

    public static String[] requestWriteContacts() {
        // getTip has no reason line for READ_CONTACTS; only WRITE_CONTACTS adds the contacts text.
        String[] permissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS  //读写通讯录
        };
        return permissions;
    }

    /**
     * 修改系统音量
     */
    public static String[] requestVolume() {
        String[] permissions = {
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
        };
        return permissions;
    }

    /**
     * 修改系统设置
     */
    public static String[] requestWrite() {
        // getTip has no branch for this permission, for MODIFY_AUDIO_SETTINGS or for battery
        // optimisations, so a tip for these groups alone is an empty string.
        String[] permissions = {
                Manifest.permission.WRITE_SETTINGS,
        };
        return permissions;
    }

    public static String[] requestIgnoreBatteryOptimizations() {
        String[] permissions = {
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        };
        return permissions;
    }

    public String getTip(String[] permissions) {
        // Each recognised permission maps to one reason line. The two location permissions share a
        // line, as do the two storage permissions, and the contains checks keep each line once, in
        // order of first appearance. Unrecognised names add nothing, and a null array throws
        // NullPointerException in the loop.
        List<String> data = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                if (!data.contains("申请定位权限是为了在使用网约车业务时显示导航路线")) {
                    data.add("申请定位权限是为了在使用网约车业务时显示导航路线");
                }
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                if (!data.contains("申请读写相关权限是为了确保数据无误，降低网络流量")) {
                    data.add("申请读写相关权限是为了确保数据无误，降低网络流量");
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                if (!data.contains("申请获取电话状态是为了生成唯一的推送目标ID，以保证用户能准确的接收到提示消息")) {
                    data.add("申请获取电话状态是为了生成唯一的推送目标ID，以保证用户能准确的接收到提示消息");
                }
            } else if (Manifest.permission.WRITE_CONTACTS.equals(permission)) {
                if (!data.contains("申请获取通讯录权限是为了添加紧急联系人，保障出行安全")) {
                    data.add("申请获取通讯录权限是为了添加紧急联系人，保障出行安全");
                }
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                if (!data.contains("申请摄像头权限是为了保障司机的账户安全和乘客的出行安全")) {
                    data.add("申请摄像头权限是为了保障司机的账户安全和乘客的出行安全");
                }
            } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
                if (!data.contains("申请拨打电话是为了与联系人沟通，保障出行无误")) {
                    data.add("申请拨打电话是为了与联系人沟通，保障出行无误");
                }
            }
        }
        StringBuilder tip = new StringBuilder();
        // Items are numbered from 1. Every item but the last ends in "；" and a newline, and the
        // last ends in "。". For {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA} the text is
        // "1、" + location line + "；\n2、" + camera line + "。". With no recognised permissions the
        // result is "".
        for (int i = 0; i < data.size(); i++) {
            String item = data.get(i);
            int sort = i + 1;
            if (sort == data.size()) {
                tip.append(sort + "、" + item + "。");
            } else {
                tip.append(sort + "、" + item + "；\n");
            }
        }
        return tip.toString();
    }
}
