/*
 * Sets up the process at launch: it records the application instance for static access, prepares
 * preferences, the web cookie store, the image loader and the local cache folders, and starts the
 * process service. Screen size is stored with the shorter side as width. Services that need
 * permissions run only through loadServices, which does nothing until isAllGrant is true.
 * BaseActivity sets that flag after permissions are granted and then calls lunchService. The push
 * SDK is started at launch only once the first permission check is recorded as done.
 */
package com.quadarex.driver.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import com.igexin.sdk.PushManager;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.file.CacheFromSDUtil;
import com.quadarex.driver.data.file.UserCacheFromSDUtil;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.utils.CrashHandler;
import com.quadarex.driver.utils.FileUtil;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.UiUtil;

import java.util.List;

import org.xutils.x;

public class App extends Application {

	/**
	 * Assigned in onCreate; getContext and lunchService dereference it, so they need onCreate to
	 * have run first.
	 */
	private static Application mApplication;

	/**
	 * Computed once at class load from the external storage root; the crash handler writes to
	 * LOG_DIR under it.
	 */
	public static String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/zjDriverLog";
	public static final String LOG_DIR = APP_DIR + "/log";
	public static String DOWNLOAD_APP_PATH;
	// 屏幕密度
	private float density;
	/**
	 * Width always holds the shorter screen side and height the longer, whatever the orientation
	 * at startup.
	 */
	public static int sScreenWidth;
	public static int sScreenHeight;

	/**
	 * 是否拥有全部权限
	 */
	public static boolean isAllGrant = false;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate touches classes that may live in
		// secondary dex files.
		MultiDex.install(base);
	}

	public static Context getContext() {
		return mApplication.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		// Preferences are initialized first because later steps, such as the push check below,
		// read from them.
		PrefManager.init(this);
		x.Ext.init(mApplication);
		CookieSyncManager.createInstance(mApplication);

		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);

		density = metric.density; // 获取屏幕密度
		// Example: a landscape display of 1920x1080 takes the else branch, giving sScreenWidth
		// 1080 and sScreenHeight 1920.
		if (metric.widthPixels < metric.heightPixels) {
			sScreenWidth = metric.widthPixels;
			sScreenHeight = metric.heightPixels;

		} else {
			sScreenWidth = metric.heightPixels;
			sScreenHeight = metric.widthPixels;
		}
		initLocalPath(mApplication);
		initImageLoader(mApplication);
		UiUtil.startProcessService(mApplication);
		PermissionsManager.getInstance().init(mApplication);

		initLocalPath(mApplication);
		initImageLoader(mApplication);
		UiUtil.startProcessService(mApplication);

		// The flag defaults to true, so push stays off until the permission check has stored
		// false.
		if(!PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true)){
			PushManager.getInstance().initialize(mApplication);
		}
	}

	public void loadServices() {
		// Nothing here runs before permissions are granted, so the crash handler, push, TTS and
		// the launch count event wait for isAllGrant.
		if(isAllGrant){
			new CrashHandler(mApplication, LOG_DIR);
			// Push is started only when its service is not already running and the first
			// permission check is done.
			if (!isServiceRunning(mApplication, "com.quadarex.driver.services.push.PushService")
					&& !PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true)){
				PushManager.getInstance().initialize(mApplication);
			}
			TTSController.getInstance(mApplication).init();
			CountManager.onEvent(1);
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are listed, so a service beyond that cap is reported
		// as not running.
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

	public void initImageLoader(Context context) {
		ImageLoadFactory.getInstance().init(context);
	}

	private void initLocalPath(Context context) {
		// Resolves the download folder path before the folders are created, so the path is set
		// even if mkdir fails.
		DOWNLOAD_APP_PATH = UiUtil.getDiskCacheDir("download").getAbsolutePath();
		FileUtil.mkdir(UiUtil.getDiskCacheDir("photo"));
		FileUtil.mkdir(UiUtil.getDiskCacheDir("cacheData"));
		FileUtil.mkdir(UiUtil.getDiskCacheDir("download"));
		CacheFromSDUtil.initFileDir(UiUtil.getDiskCacheDir("cacheData").getAbsolutePath());
		// The per-user cache is set up only when a user instance exists, keyed by that user's id.
		if (UserEntity.getInstance() != null)
			UserCacheFromSDUtil.init(UserEntity.getInstance().getUserId(),
					UiUtil.getDiskCacheDir("userCache").getAbsolutePath());

	}

	/**
	 * The cast needs the registered Application to be this App subclass, and onCreate must have
	 * set mApplication.
	 */
	public static void lunchService(){
		((App)mApplication).loadServices();
	}
}
