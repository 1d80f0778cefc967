/*
 * Routes background setup work through an IntentService. Each static starter builds an explicit
 * intent for this service, tags it with one of the action constants and starts it, and
 * onHandleIntent later runs on the service's worker thread. There it matches the action and calls
 * the matching method on the shared BackgroundTask instance. Intents are handled one at a time, in
 * the order they arrive.
 */
package com.quadarex.driver.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.quadarex.driver.view.business.common.BackgroundTask;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InitService extends IntentService {

    /**
     * The action strings are the only link between the static starters and the switch in
     * onHandleIntent, so each case label must stay equal to one of these constants.
     */
    private static final String INIT_COMMON_CONFIG = "com.quadarex.driver.view.business.welcome.action.initcommonconfig";
    private static final String BIND_DEVICE = "com.quadarex.driver.view.business.welcome.action.binddevice";
    private static final String UNBIND_DEVICE = "com.quadarex.driver.view.business.welcome.action.unbinddevice";
    private static final String REQUESTCOMMONCONFIG = "com.quadarex.driver.view.business.welcome.action.requestCommonConfig";
    private static final String CHECKBIND_UNBIND = "com.quadarex.driver.view.business.welcome.action.checkbindorunbind";


    public static void startInitService(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(INIT_COMMON_CONFIG);
        context.startService(intent);
    }

    public static void startBindDevice(Context context){
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(BIND_DEVICE);
        context.startService(intent);
    }

    public static void checkBindOrUnBind(Context context){
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(CHECKBIND_UNBIND);
        context.startService(intent);
    }

    /**
     * Only code[0] is used, and any further values are ignored; passing 0 gives the same result as
     * passing nothing, because the handler reads a missing extra as 0.
     */
    public static void startUnBindDevice(Context context, int... code){
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(UNBIND_DEVICE);
        if (code.length > 0) {
            intent.putExtra("logout",code[0]);
        }

        context.startService(intent);
    }

    public static void requestCommonConfig(Context context){
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(REQUESTCOMMONCONFIG);
        context.startService(intent);
    }

    /**
     * The name given to the superclass names the worker thread that runs onHandleIntent.
     */
    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            switch (action){
                case INIT_COMMON_CONFIG:
                    BackgroundTask.getBackgroundTask().initAppConfig();
                    break;
                case BIND_DEVICE:
                    BackgroundTask.getBackgroundTask().bindDevice();
                    break;
                case UNBIND_DEVICE:
                    // A missing "logout" extra reads as 0 and selects the unBindDevice overload
                    // with no argument; any non-zero value is passed through.
                    int code = intent.getIntExtra("logout",0);
                    if (code == 0) {
                        BackgroundTask.getBackgroundTask().unBindDevice();
                    }else {
                        BackgroundTask.getBackgroundTask().unBindDevice(code);
                    }

                    break;
                case REQUESTCOMMONCONFIG:
                    // Both calls run in sequence on the same worker thread, so bindDevice starts
                    // only after commonConfig has returned.
                    BackgroundTask.getBackgroundTask().commonConfig();
                    BackgroundTask.getBackgroundTask().bindDevice();
                    break;
                case CHECKBIND_UNBIND:
                    // Unlike the REQUESTCOMMONCONFIG case, this uses the overload that takes an
                    // int argument and does not call bindDevice afterwards.
                    BackgroundTask.getBackgroundTask().commonConfig(1);
                    break;

            }
        }
    }

}
