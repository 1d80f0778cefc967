/*
 * Runs a runtime-permission request as its own screen and reports the outcome. A static
 * startActivityForResult launch puts the permission names in the intent. The callback variant also
 * stores the callback in the shared static map under a numeric index and passes that index in the
 * intent. onCreate reads the index, and onResume checks what is missing. If nothing is missing it
 * sets RESULT_OK, finishes and calls success; otherwise a dialog explains why, and either the
 * system request or the cancel button leads to success or failure and then finish.
 */
package com.quadarex.driver.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class PermissionsActivity extends BaseActivity {
    public static final String CALL_BACK_INDEX = "CALL_BACK_INDEX";
    // RESULT_OK, so that a cancelled or denied request (RESULT_CANCELED, 0) never reads as granted.
    public static final int PERMISSIONS_GRANTED = RESULT_OK;

    //权限请求码
    private static final int PERMISSION_REQUEST_CODE = 0;

    //跳转调用应用程序系统设置页面
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * onCreate throws if the launch intent lacks this extra, so the activity has to be started
     * through the static launchers below or with an intent carrying it.
     */
    private static final String EXTRA_PERMISSIONS =
            "com.example.permission.extra_permission";

    /**
     * Set true in onCreate and false once the user cancels or the system returns a result, which
     * makes later onResume calls return early.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测

    /**
     * Static, so it outlives each activity instance. Keys run 0, 1, 2 because each callback launch
     * uses the current size as its key, and this class drops entries only when the no-callback
     * launcher clears the map.
     */
    protected static Map<Integer, PermissionRequestCallBack> callBackMaps = new HashMap<>();//按请求序号保存回调
    /**
     * Stays 0 when the intent carries no index, as with the no-callback launcher.
     */
    private int callBackIndex;

    public static void startActivityForResult(Activity context, int requestCode, String... permissions) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // Clearing restarts the index sequence, so at launch nothing is registered under the
        // default index 0 that this activity then looks up.
        callBackMaps.clear();
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    public static void startActivityForResult(Activity context, int requestCode, PermissionRequestCallBack callBack, String... permissions) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The index equals the map size before the put: with an empty map the first callback gets
        // 0 and the next gets 1. The same number goes into the intent so onCreate can find the
        // callback again.
        intent.putExtra(CALL_BACK_INDEX, callBackMaps.size());
        callBackMaps.put(callBackMaps.size(), callBack);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        if (getIntent() != null && getIntent().hasExtra(CALL_BACK_INDEX)) {
            callBackIndex = getIntent().getIntExtra(CALL_BACK_INDEX, 0);
        }

        setContentView(R.layout.activity_permissions);

        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the request has been answered, the resume after the system dialog checks nothing.
        if (!isRequireCheck) {
            return;
        }
        String[] permissions = getPermissions();

        // Until then this runs on every resume, not once in onCreate, so the check repeats
        // whenever the activity comes back to the front.
        if (PermissionsManager.getInstance().isLackPermissions(permissions)) {  // 权限判断、申请
            // The message gives a reason for every requested permission that getTip recognises,
            // not only the missing ones. "打开" starts the system request; "取消" reports failure and
            // closes without setting a result, so the caller sees RESULT_CANCELED.
            CustomDialog.showDialog(PermissionsActivity.this, "提示", PermissionsManager.getInstance().getTip(permissions), "打开", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPermissions(permissions); // 请求权限回调
                        }
                    }
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isRequireCheck = false;
                            if (callBackMaps != null) {
                                if (callBackMaps.get(callBackIndex) != null) {
                                    callBackMaps.get(callBackIndex).failure();
                                }
                            }
                            finish();
                        }
                    });
        } else {  // 全部权限均已获取
            // allPermissionsGranted already calls finish; success still runs afterwards because
            // finish only schedules the close.
            allPermissionsGranted();
            if (callBackMaps != null) {
                if (callBackMaps.get(callBackIndex) != null) {
                    callBackMaps.get(callBackIndex).success();
                }
            }
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denial, or a different request code, takes the failure path, and the result code
        // then stays RESULT_CANCELED.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = false;
            // Sets RESULT_OK for the launching activity's onActivityResult before the callback
            // runs.
            allPermissionsGranted();
            if (callBackMaps != null) {
                if (callBackMaps.get(callBackIndex) != null) {
                    callBackMaps.get(callBackIndex).success();
                }
            }
            finish();
        } else {
            isRequireCheck = false;
            if (callBackMaps != null) {
                if (callBackMaps.get(callBackIndex) != null) {
                    callBackMaps.get(callBackIndex).failure();
                }
            }
            finish();
        }
    }


    // 含有全部的权限
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array passes the loop and returns true; any value other than
        // PERMISSION_DENIED counts as granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 启动应用的设置
    private void startAppSettings() {
        // Opens the system details screen for this app, addressed by a URI of the form
        // package:<this app's package name>.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Invoked on the main thread, from onResume, a dialog click or onRequestPermissionsResult.
     */
    public interface PermissionRequestCallBack {
        void success();

        void failure();
    }

    /**
     * 通过packageName启动应用
     */
    protected static void showActivity(String packageName, Activity activity) {
        // Starts the package through the launcher intent that PackageManager reports for it.
        activity.startActivity(activity.getPackageManager()
                .getLaunchIntentForPackage(packageName));
    }

    /**
     * 通过packageName及界面类名启动
     *
     * @param address     界面的完整类名
     */
    protected static void showActivity(String packageName, String address, Activity activity) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(packageName, address);
        intent.setComponent(cn);
        // Lets the target start in its own task rather than in the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
