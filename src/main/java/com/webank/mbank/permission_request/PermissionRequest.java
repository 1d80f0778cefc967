/*
 * Runs one Android runtime permission request from start to result. request checks its arguments
 * and stores the activity's request code, permissions and callback. It then calls onGranted at
 * once if everything is already held, or asks the system, showing the callback's rationale first
 * when any permission needs it. onRequestPermissionsResult reads those stored fields. It ignores
 * other request codes and sorts the outcome into all granted, permanently refused, which may lead
 * to the app's settings page, or denied. Because each request overwrites the fields, an instance
 * tracks one request at a time.
 */
package com.webank.mbank.permission_request;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

public class PermissionRequest {
    /**
     * Written by request and read when the result arrives, so request must come before
     * onRequestPermissionsResult.
     */
    private int requestCode;
    private String[] permissions;
    private PermissionCallback callback;

    public interface PermissionCallback {

        /**
         * 当全部申请的权限都被授予的时候调用
         */
        void onGranted(String[] permissions);

        /**
         * 当部分或者全部权限被拒绝的时候调用
         */
        void onDenied(String[] permissions, int[] grantResults);

        /**
         * 当权限被永久的拒绝的时候调用
         */
        boolean isNeverAskAgain(String[] permissions);

        /**
         * 显示申请权限的解释
         * 如果 {@code shouldShowRationale()} 返回true，则会先调用此方法
         * 然后只有当用户确认去授权的时候，才会调起系统授权窗口
         */
        void showRationale(RationaleListener listener);
    }

    public interface RationaleListener {
        /**
         * proceed steps to permission request
         */
        void onProceed();

        /**
         * cancelled
         */
        void onCancel();
    }

    /**
     * 申请权限
     */
    private void requestWithRationale(Activity activity) {
        // If any permission needs an explanation, the system request is held until the user
        // proceeds from the callback's rationale.
        if (shouldShowRationale(activity, permissions)) {
            Log.d("PermissionUtils", "need show permission tip");
            callback.showRationale(new RationaleListener() {
                @Override
                public void onProceed() {
                    Log.i("PermissionUtils", "proceed:用户同意去授权");
                    // Uses the stored fields, so it sends what the last request call saved.
                    requestPermissions(activity, requestCode, permissions);
                }

                @Override
                public void onCancel() {
                    Log.i("PermissionUtils", "cancel: 用户不同意去授权");
                    String[] newPermissions = permissions;
                    // Results are null here because the system was never asked; callbacks must
                    // allow a null grantResults.
                    callback.onDenied(newPermissions, null);
                }
            });
        } else {
            Log.d("PermissionUtils", "don't need show permission tip");
            requestPermissions(activity, requestCode, permissions);
        }
    }


    /**
     * 当权限被永久拒绝的时候需要跳转到app系统设置界面引导用户授权
     */
    private void openAppSettings(Activity activity, int requestCode) {
        Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // Opened for a result with the same request code, so the return from settings arrives in
        // the activity's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 真正调起权限申请的系统方法
     */
    private void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Activity.requestPermissions exists only from API 23; hasAllPermissions returns true
        // below that, so this path is not reached there.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 校验请求参数
     */
    private void validate(Activity activity, PermissionCallback callback,
                          String[] permissions) {
        if (activity == null) {
            // Each check throws IllegalArgumentException before any state is stored.
            throw new IllegalArgumentException("ctx cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }
    }

    /**
     * 判断当前进程是否已被授予指定权限
     *
     * @param permission The name of the permission being checked.
     * @return true if the permission has been granted
     */
    private boolean hasPermission(Activity activity, String permission) {
        return activity.checkPermission(permission, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否已经授予了所有的权限
     *
     * @param permissions 总共要申请的权限列表
     * @return 是否已经授权
     */
    private boolean hasAllPermissions(Activity activity, String[] permissions) {
        // Before API 23 permissions are granted at install, so all count as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0才用动态权限
            return true;
        }
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        // A single permission is checked directly, without the loop.
        if (permissions.length == 1) {
            return hasPermission(activity, permissions[0]);
        }

        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(activity, permissions[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * 该权限是否已被永久拒绝
     *
     * @param permissions  要检测的权限列表
     * @param grantResults 检测权限对应的结果列表
     */
    private boolean isDeniedForever(Activity activity, String[] permissions,
                                    int[] grantResults) {
        // Counts as permanently refused when any permission has no rationale to show and was
        // denied, or when results are null.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                // The result check matters because granted permissions also report no rationale;
                // for example, CAMERA granted and LOCATION denied, with LOCATION showing no
                // rationale, gives true on LOCATION.
                if (grantResults == null || grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.d("PermissionUtils", "this permission is set no tip again:" +
                            permissions[i]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否用户已经授予了全部的权限
     *
     * @param grantResults 权限申请的结果列表
     */
    private boolean allGranted(int[] grantResults) {
        // Empty results, which the system delivers when the request is interrupted, count as not
        // granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldShowRationale(final Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            // One permission needing a rationale is enough to show it for the whole batch.
            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 动态权限申请
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    public void request(final Activity activity, final int requestCode, PermissionCallback callback, String... permissions) {
        validate(activity, callback, permissions);

        // Stored before the granted check, so the result handler always has the current request's
        // state.
        this.requestCode = requestCode;
        this.callback = callback;
        this.permissions = permissions;
        if (hasAllPermissions(activity, permissions)) {
            // 如果所有权限都已经授权，则直接回调成功授权
            callback.onGranted(permissions);
        } else {
            requestWithRationale(activity);
        }
    }

    /**
     * 接收申请结果
     *
     * @param activity     act
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results for other request codes are ignored, since the activity may route every result
        // through here.
        if (requestCode == this.requestCode) {
            if (allGranted(grantResults)) {
                //When permission been granted
                callback.onGranted(permissions);
            } else if (isDeniedForever(activity, permissions, grantResults)) {
                Log.d("PermissionUtils", "user tell no tip again");
                // The callback decides: returning true stops here with no further callback, while
                // false shows the rationale that leads to the settings page.
                if (!callback.isNeverAskAgain(permissions)) {
                    // 引导用户进入系统设置界面开启权限
                    callback.showRationale(new RationaleListener() {
                        @Override
                        public void onProceed() {
                            // Passes on the request code of the result, which the branch above has
                            // matched to the stored one.
                            openAppSettings(activity, requestCode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            } else {
                //When permission been denied
                callback.onDenied(permissions, grantResults);
            }
        }
    }
}
