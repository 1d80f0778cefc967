/*
 * Routes a launching activity to the home screen that matches the logged-in user's type, picks a
 * disk cache directory, and starts two process-alive services. checkToMainActivity reads the
 * UserEntity singleton: with no user it opens login, otherwise it parses the current type, starts
 * the matching main activity and, for some types, starts device binding through InitService. After
 * starting the next screen it finishes the caller unless the target is already on top.
 */
package com.quadarex.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.services.processalive.FirstProcessAliveService;
import com.quadarex.driver.services.processalive.SecondProcessAliveService;
import com.quadarex.driver.view.business.bus.main.BusMainActivity;
import com.quadarex.driver.view.business.car.main.MainActivity;
import com.quadarex.driver.view.business.inter.main.InterMainActivity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.netcar.main.NetCarActivity;

import java.io.File;

public class UiUtil {
    public static void checkToMainActivity(Activity activity) {
        // Stays empty on the login path, which makes the check after the switch always finish the
        // caller.
        String aimActivityName = "";
        if (UserEntity.getInstance() == null) {
            aimActivityName = "";
            LoginActivity.startThisActivity(activity);
        } else {
            // Types 2 and 17 open InterMainActivity and start device binding, 4 and 5 open
            // BusMainActivity and check bind state, 10 and 18 open NetCarActivity with no service
            // call, and any other parsed value opens MainActivity.
            switch (NumberAgent.parserInt(UserEntity.getInstance().getCurType())) {
                case 2:
                    aimActivityName = InterMainActivity.class.getName();
                    InterMainActivity.startThisActivity(activity);
                    InitService.startBindDevice(App.getContext());
                    break;
                case 4:
                    aimActivityName = BusMainActivity.class.getName();
                    BusMainActivity.startThisActivity(activity);
                    InitService.checkBindOrUnBind(App.getContext());
                    break;
                case 5:
                    aimActivityName = BusMainActivity.class.getName();
                    BusMainActivity.startThisActivity(activity);
                    InitService.checkBindOrUnBind(App.getContext());
                    break;
                case 10:
                    aimActivityName = NetCarActivity.class.getName();
                    NetCarActivity.startThisActivity(activity);
                    break;
                case 17:
                    aimActivityName = InterMainActivity.class.getName();
                    InterMainActivity.startThisActivity(activity);
                    InitService.startBindDevice(App.getContext());
                    break;
                case 18:
                    aimActivityName = NetCarActivity.class.getName();
                    NetCarActivity.startThisActivity(activity);
                    break;
                default:
                    aimActivityName = MainActivity.class.getName();
                    MainActivity.startThisActivity(activity);
                    break;
            }
        }
        // For example, a type-1 user whose target is MainActivity keeps the caller only when
        // Util.isTopActivity reports MainActivity as top; with the login path or a target not on
        // top, the caller is finished.
        if (!StringUtil.isNotEmpty(aimActivityName) || !Util.isTopActivity(activity, aimActivityName)) {
            activity.finish();
        }
    }

    /**
     * 获取磁盘缓存路径
     *
     * @param uniqueName 路径名字
     * @return 一个目录
     */
    public static File getDiskCacheDir(String uniqueName) {
        String cachePath;
        Context context = App.getContext();
        // External cache is preferred when storage is mounted or built in, but getExternalCacheDir
        // can still return null, so internal cache is the fallback in both branches.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Only a path is built; nothing here creates the directory. For example, uniqueName "img"
        // gives the cache path plus "/img".
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Starts the keep-alive pair; each runs in its own process and restarts the other when it dies.
     */
    public static void startProcessService(Context context) {
        // Calling startService on a service that is already running does not create a second
        // instance; it only delivers another start command.
        context.startService(new Intent(context, FirstProcessAliveService.class));
        context.startService(new Intent(context, SecondProcessAliveService.class));
    }
}
