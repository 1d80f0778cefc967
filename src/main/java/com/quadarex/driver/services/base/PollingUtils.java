/*
 * Schedules repeating AlarmManager triggers that start a Service or send a Broadcast to a given
 * class and action. Each start cancels any matching alarm first. Cancelling works because
 * startPolling and stopPolling build equal PendingIntents from the same class, action and request
 * code 0. Two known actions also start their service at once, through startService, which also
 * serves the alarm receiver.
 */
package com.quadarex.driver.services.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.gps.GPSService;

/**
 * 实现定时器的工具类<br>
 * <strong>说明</strong><br>
 * 提供启动、停止轮询的方法<br>
 */
public class PollingUtils {

    /**
     * These flags only choose between PendingIntent.getService and PendingIntent.getBroadcast;
     * start and stop must be called with the same type, or the cancel will not match the scheduled
     * alarm.
     */
    private static int ALARM_TYPE_SERVICE = 1;
    private static int ALARM_TYPE_BROADCAST = 2;

    /**
     * 开启Service轮询<br>
     *
     * @param context 程序上下文
     * @param seconds 轮询间隔时间（单位：秒）
     * @param cls     service名字
     * @param action  服务对应的intent-filter action
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls,
                                           String action) {
        startPolling(context, seconds, cls, action, ALARM_TYPE_SERVICE);
    }

    /**
     * 开启Broadcast轮询<br>
     *
     * @param context 程序上下文
     * @param seconds 轮询间隔时间（单位：秒）
     * @param cls     Broadcast名字
     * @param action  服务对应的intent-filter action
     */
    public static void startPollingBroadcast(Context context, int seconds, Class<?> cls,
                                             String action) {
        startPolling(context, seconds, cls, action, ALARM_TYPE_BROADCAST);
    }

    /**
     * @param context 程序上下文
     * @param cls     Service名字
     * @param action  服务对应的intent-filter action
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        stopPolling(context, cls, action, ALARM_TYPE_SERVICE);
    }

    /**
     * @param context 程序上下文
     * @param cls     Broadcast名字
     * @param action  服务对应的intent-filter action
     */
    public static void stopPollingBroadcast(Context context, Class<?> cls, String action) {
        stopPolling(context, cls, action, ALARM_TYPE_BROADCAST);
    }

    /**
     * 开启轮询服务
     *
     * @param context   程序上下文
     * @param seconds   轮询间隔时间
     * @param cls       Service或者Broadcast的名字
     * @param action    服务对应的intent-filter action
     * @param alarmType 是轮询Service还是Broadcast的标志。为1时是Service，2时Broadcast
     */
    private static void startPolling(Context context, int seconds, Class<?> cls, String action,
                                     int alarmType) {

        stopPolling(context, cls, action, alarmType);// 不管上次有没有取消成功，都取消一次，避免重复设置

        AlarmManager am = (AlarmManager)context
            .getSystemService(Context.ALARM_SERVICE);
        // Component, action and request code 0 must stay the same as in stopPolling; if either
        // side changes, cancel no longer finds this alarm and the alarms pile up.
        Intent pintent = new Intent(context, cls);
        pintent.setAction(action);
        PendingIntent pendingIntent = alarmType == ALARM_TYPE_SERVICE? PendingIntent.getService(context,0,
            pintent, 0) : PendingIntent.getBroadcast(context,0,pintent, 0);

        // For these two actions the service is started right away, so work begins without waiting
        // for the first alarm; the class started is fixed by the action, not taken from cls.
        if (action.equals("com.quadarex.driver.services.GPSService.ACTION_LOCATION")) {
            startService(context, pintent, GPSService.class);
        }
        if (action.equals("com.quadarex.driver.services.WebSocketService.ACTION_WEBSOCKET")) {
            startService(context,pintent, OkHttpSocketManager.class);
        }

        // Example: seconds = 60 gives an interval of 60000 ms, with the first trigger due now. On
        // devices reporting Xiaomi, RTC does not wake a sleeping device; elsewhere RTC_WAKEUP
        // does. Being inexact, the system may shift or batch the triggers.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    seconds * 1000, pendingIntent);
        }else {
            am
                .setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), seconds * 1000,
                        pendingIntent);
        }


    }

    /***
     * 结束轮询服务
     *
     * @param context   程序上下文
     * @param cls       Service或者Broadcast的名字
     * @param action    服务对应的intent-filter action
     * @param alarmType 是轮询Service还是Broadcast的标志。为1时是Service，2时Broadcast
     */
    private static void stopPolling(Context context, Class<?> cls, String action, int alarmType) {
        AlarmManager am = (AlarmManager)context
            .getSystemService(Context.ALARM_SERVICE);
        Intent pintent = new Intent(context, cls);
        pintent.setAction(action);

        PendingIntent pendingIntent = alarmType == ALARM_TYPE_SERVICE? PendingIntent.getService(context,0,
            pintent, 0) : PendingIntent.getBroadcast(context,0,pintent, 0);
        am.cancel(pendingIntent);
    }


    /**
     * Only the action is copied from pintent; its extras are not carried over. On Android O and
     * later, startForegroundService requires the started service to call startForeground soon
     * after it starts.
     */
    public static void startService(Context context, Intent pintent, Class<?> cls) {
        Intent service = new Intent(context, cls);
        service.setAction(pintent.getAction());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }

    }
}
