/*
 * Receives the polling alarm broadcasts and turns each recognised action into a service start
 * through PollingUtils.startService, which picks foreground or normal start by API level.
 */
package com.quadarex.driver.services.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.gps.GPSService;

/**
 * 事件处理者<br>
 * <strong>说明</strong><br>
 * 实现定时器监听<br>
 */
public class ServiceWakefulReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Only these two action strings trigger any work; any other action, or a null intent,
            // is ignored.
            if("com.quadarex.driver.services.GPSService.ACTION_LOCATION".equals(intent.getAction())){
                PollingUtils.startService(context, intent, GPSService.class);
            }
            if("com.quadarex.driver.services.WebSocketService.ACTION_WEBSOCKET".equals(intent.getAction())) {
                PollingUtils.startService(context, intent, OkHttpSocketManager.class);
            }
        }
    }
}
