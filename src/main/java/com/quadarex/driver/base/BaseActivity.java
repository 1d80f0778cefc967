/*
 * Base class for the app's screens. Each activity keeps the screen on, joins a static list so
 * exitApp can finish them all, and reports lifecycle events to CountManager once App.isAllGrant is
 * true. Pause, stop and resume switch a shared isActive flag to detect when the whole app leaves
 * or returns to the foreground, and a return triggers a delayed check that restarts push.
 * Subclasses run the permission flows through PermissionsActivity. On success they set
 * App.isAllGrant, call App.lunchService and then the caller's CommonCall. onActivityResult routes
 * the result, by request code, to callbacks held in PermissionCalls.
 */
package com.quadarex.driver.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.permission.PermissionCalls;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.permission.PermissionsActivity.PermissionRequestCallBack;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Shared by every activity and starts true; it goes false when any activity sees the app
	 * backgrounded or the keyguard up, and back to true on the next foreground resume.
	 */
	private static boolean isActive = true;
	protected Context mContext;
  public static boolean isAllGrant = false;
	/**
	 * android this activity
	 */
	protected Activity mActivity;


	/**
	 * Static registry of live activities: each is added in onCreate, removed in onDestroy and
	 * finished by exitApp.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate, so it is already on when the layout is
		// attached.
		keepScreenLight();
		super.onCreate(savedInstanceState);
		 mContext = this;

		if (App.isAllGrant) {
			CountManager.onCreate(this);
		}

		activityList.add(this);
		mActivity = this;
		Log.d("activity name",this.getClass().getName());
	}




	private void keepScreenLight() {
		Window mWindow = getWindow();
		mWindow.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static boolean isActive() {
		return isActive;
	}


	@Override
	protected void onResume() {
		super.onResume();

		if (App.isAllGrant) {
			CountManager.onResume(this);
		}

		// 此处判断是否在前台，锁屏时不算在前台
		if (!isActive && Util.isAppOnForeground(this) && !Util.isKeyguard(this)) {
			// The flag flips before onForeGround runs, so later resumes while the app stays in
			// front do not trigger it again.
			isActive = true;
			// 监听切回前台
			onForeGround(); // 切回前台
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (App.isAllGrant) {
			CountManager.onPause(this);
		}

		// Called from both onPause and onStop: the lock screen may be up at pause while the
		// foreground test only changes by stop, so each callback checks.
		checkAppBackground();
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkAppBackground();
	}

	private void checkAppBackground() {
		// 进入后台，锁屏也判断后台
		if (!Util.isAppOnForeground(this) || Util.isKeyguard(this)) {
			onBackground();
			isActive = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
	}

	/**
	 * 切回前台时，延迟检查推送服务
	 */
	protected void onForeGround() {
		if (App.isAllGrant) {
			// The check runs 1000 ms after the return to foreground, on the main thread's Handler,
			// and only when permissions were granted.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					serviceCheck();
				}
			}, 1000);

		}
	}

	// when you in backGround and app check is switch in background care something here
	protected void onBackground() {
	}





	public void serviceCheck() {
		Date d = new Date();
		Log.v("AppServiceCheck", "getui service check time = " + d.getTime());
		// Push is restarted only when its service is missing and the first permission check has
		// stored false.
		if (!isServiceRunning(getApplication(), "com.quadarex.driver.services.push.PushService")
				&& !PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true)) {
			PushManager.getInstance().initialize(getApplication());
		}
	}



	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Same rule as App.isServiceRunning: only the first 30 running services are checked, and
		// an empty list returns false.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	protected boolean isIgnoringBatteryOptimizations() {
		boolean isIgnoring = false;
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Reports false when the power service is unavailable.
		if (powerManager != null) {
			isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
		}
		return isIgnoring;
	}

	protected void showActivity(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		startActivity(intent);
	}

	protected void showActivity(String packageName, String activity) {
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(packageName, activity);
		intent.setComponent(cn);
		// NEW_TASK lets the named activity of another package open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Permission flows store their callback under the request code; codes with no stored
		// callback pass through untouched.
		PermissionCalls.RequestCallBack call = PermissionCalls.getCall(requestCode);
		if (call != null) {
			// Any result other than RESULT_OK, including a cancel, counts as failure.
			if (resultCode == RESULT_OK) {
				call.success();
			} else {
				call.failure();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The entry is removed after dispatch, so each callback fires at most once.
		PermissionCalls.removeCall(requestCode);
	}



	public static void exitApp (){
		// finish only asks each activity to close, and onDestroy removes it from the list on a
		// later main-thread turn rather than during this loop.
		for (Activity activity: activityList) {
			activity.finish();
		}
	}

	/**
	 * The dialog cannot be cancelled: the negative button closes every activity, and the positive
	 * one runs dialogCall when it is not null.
	 */
	protected void showMissingPermissionDialog(final CommonCall dialogCall) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage("本平台非常重视对您个人信息的保护，承诺严格按照示例司机用户协议与隐私协议保护及处理您的信息，如不同意协议，很遗憾我们将无法为您提供服务");
		builder.setNegativeButton("退出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitApp();
			}
		});

		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (dialogCall != null) {
					dialogCall.execute();
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	//只显示确定，屏蔽任何手机返回键事件
	protected void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage("本平台非常重视对您个人信息的保护，承诺严格按照示例司机用户协议与隐私协议保护及处理您的信息，如不同意协议，很遗憾我们将无法为您提供服务");

		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	protected void reloadAppDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage("应用退出，请重新启动");
		// The only button finishes every tracked activity.
		builder.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	// 动态权限
	protected void initPermission(CommonCall call) {
		// When no app permission is missing, nothing happens and call is not invoked.
		if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestApp()))
			requestPremiss(this, call,null);
	}

	protected void locationPermission(CommonCall call) {
		if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestLocationPermissions()))
			requestLocationPermission(this, call,null);
		else {
			// isAllGrant must be set before lunchService, because loadServices does nothing while
			// it is false.
			App.isAllGrant = true;

			CountManager.init();
			App.lunchService();
			call.execute();
		}
	}
	protected void locationPermission(CommonCall call,CommonCall dialogCallBack) {
		// Unlike the one-argument form, this does nothing at all when every location permission is
		// already granted.
		if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestLocationPermissions()))
			requestLocationPermission(this, call,dialogCallBack);
	}

	protected void initPermission(CommonCall call,CommonCall dialogCallBack) {
		if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestApp()))
			requestPremiss(this, call,dialogCallBack);

	}

	protected void requestPremiss(final Activity context, final CommonCall afterPermissionAuth, final CommonCall dialogCallBack) {
		// Only the permissions still missing are passed on, so the request screen asks just for
		// those.
		String[] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestApp());
		// The request code ties this flow's result to its callback through PermissionCalls in
		// onActivityResult.
		PermissionsActivity.startActivityForResult(this, 39321, new PermissionRequestCallBack() {
			@Override
			public void success() {
				// The same order as the granted branch of locationPermission: flag, then services,
				// then the caller's callback.
				App.isAllGrant = true;

				App.lunchService();
				afterPermissionAuth.execute();

			}

			@Override
			public void failure() {
				// The caller is told of failure first; the notice dialog follows only when a
				// dialog callback was supplied.
				afterPermissionAuth.failure();
				if (dialogCallBack != null)
					showMissingPermissionDialog(dialogCallBack);
			}
		}, lackPermissions);
	}

	protected void requestLocationPermission(final Activity context, final CommonCall afterPermissionAuth, final CommonCall dialogCallBack) {
		String[] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestLocationPermissions());
		// A separate request code from the app-permission flow, for the location permission list.
		PermissionsActivity.startActivityForResult(this, 39319, new PermissionRequestCallBack() {
			@Override
			public void success() {
				App.isAllGrant = true;
				App.lunchService();
				afterPermissionAuth.execute();
			}

			@Override
			public void failure() {
				afterPermissionAuth.failure();
				if (dialogCallBack != null)
					showMissingPermissionDialog(dialogCallBack);
			}
		}, lackPermissions);
	}

	/**
	 * Callback pair for the permission flows: execute runs after a grant and failure after a
	 * refusal.
	 */
	public interface CommonCall {
		public void execute();

		public void failure();
	}

	public void setSwipeBackEnable(boolean enable) {
	}
}
