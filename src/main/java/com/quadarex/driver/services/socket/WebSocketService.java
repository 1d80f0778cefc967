/*
 * Base class for a long-running background service. On creation it takes a partial wake lock and
 * moves into the foreground with a persistent notification; on destruction it undoes both and
 * cancels the polling broadcast. Subclasses supply sendReconnect, which runs when a
 * HANDLER_RECONNECT message queued through sendHandlerMessageDelay reaches the handler. The static
 * start and stop methods do not start this service directly. They schedule or cancel a repeating
 * ACTION_WEBSOCKET broadcast to ServiceWakefulReceiver through PollingUtils, and stopping also
 * stops the OkHttpSocketManager service.
 */
package com.quadarex.driver.services.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.quadarex.driver.R;
import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.base.PollingUtils;
import com.quadarex.driver.services.base.ServiceWakefulReceiver;

/**
 * websocket service
 */
public abstract class WebSocketService extends Service {
    /**
     * Message code that makes the handler call sendReconnect; onDestroy also uses it to cancel
     * pending reconnects.
     */
    protected static final int HANDLER_RECONNECT = 0x02;
    /**
     * Delays in milliseconds available to subclasses: 20 * 1000 gives 20 seconds here, and 10 *
     * 1000 gives 10 seconds below.
     */
    protected static final int RECONNECT_TIME = 20 * 1000;
    protected static final int HEART_BEAT_TIME = 10 * 1000;
    /**
     * The same action string is passed when polling starts, when it stops and in onDestroy.
     */
    public final static String ACTION_WEBSOCKET = "com.quadarex.driver.services.WebSocketService.ACTION_WEBSOCKET";
    /**
     * Id for the foreground notification before Android O; the Android O and later path uses id 1
     * instead.
     */
    protected static final int NOTIFYCATION_ID = 0x112;
    /**
     * Interval handed to PollingUtils when polling starts.
     */
    protected static int BROADCAST_POLLING_TIME = 5;

    /**
     * Set in acquireWakeLock and reset to null only after a release in releaseWakeLock.
     */
    protected PowerManager.WakeLock wakeLock;//锁屏唤醒

    /**
     * Runs each time a HANDLER_RECONNECT message is delivered; subclasses put their reconnect
     * logic here.
     */
    protected abstract void sendReconnect();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only in started form.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The wake lock is taken first, then the foreground notification is posted.
        acquireWakeLock();
        setServiceOnForeGround();
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public void setServiceOnForeGround() {
        notification();
    }

    /**
     * Created with the service, so it uses the looper of the thread that constructs it. Only
     * HANDLER_RECONNECT is acted on; other codes are ignored.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_RECONNECT:
                    sendReconnect();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // Cancels a pending reconnect so sendReconnect is not called after destruction. The next
        // line then clears all remaining messages and callbacks.
        mHandler.removeMessages(HANDLER_RECONNECT);
        mHandler.removeCallbacksAndMessages(null);
        PollingUtils.stopPollingBroadcast(this, ServiceWakefulReceiver.class, ACTION_WEBSOCKET);
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    /**
     * 获取锁屏唤醒锁
     */
    private void acquireWakeLock() {
        // The guard means a lock is created and acquired only once, until releaseWakeLock clears
        // the field.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. The tag is
            // the concrete subclass's canonical name.
            wakeLock = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), this.getClass().getCanonicalName());
            if (null != wakeLock) {
                // Acquired with no timeout, so it stays held until releaseWakeLock runs.
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent skips re-posting the notification; otherwise every start call posts it
        // again.
        if (intent == null) {
            return;
        }
        notification();
    }

    private void notification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a notification channel. Creating one with an existing id does
        // not add a duplicate, so repeated calls reuse channel_1.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String channel_one_id = "channel_1";
            String channel_one_name = "143";
            manager.createNotificationChannel(new NotificationChannel(channel_one_id, channel_one_name, NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, channel_one_id)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.app_name) + "正在为您服务，祝您生活愉快！")
                    .setAutoCancel(true)
                    .build();
            // The same id 1 is used for notify and for startForeground, so both refer to one
            // entry.
            manager.notify(1, notification);
            startForeground(1, notification);
        } else {
            // Before Android O there is no channel. The notification is made ongoing and not
            // auto-cancelled, so it stays in the shade.
            Notification.Builder b = new Notification.Builder(this);
            b.setContentText(getString(R.string.app_name) + "正在为您服务，祝您生活愉快！");
            b.setContentTitle(getString(R.string.app_name));
            b.setSmallIcon(R.drawable.ic_launcher);
            b.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
            b.setAutoCancel(false);
            b.setOngoing(true);
            b.setWhen(System.currentTimeMillis());
            // Builder.build() exists only from API 16, so on older versions startForeground is not
            // called.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startForeground(NOTIFYCATION_ID, b.build());
            }
        }
    }

    /**
     * 释放设备电源锁
     */
    protected void releaseWakeLock() {
        // Only a held lock is released; the field is then reset so acquireWakeLock can create a
        // new one.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 轮询服务
     */
    private static void startServicePolling(Context context) {
        PollingUtils.startPollingBroadcast(context, BROADCAST_POLLING_TIME, ServiceWakefulReceiver.class, ACTION_WEBSOCKET);
    }

    /**
     * 停止轮询服务并取消定时器
     */
    private static void stopServicePolling(Context context) {
        PollingUtils.stopPollingBroadcast(context, ServiceWakefulReceiver.class, ACTION_WEBSOCKET);
        // After cancelling polling, this also stops the service whose class is
        // OkHttpSocketManager.
        Intent intent = new Intent(context, OkHttpSocketManager.class);
        context.stopService(intent);
    }

    /**
     * 启动websocketService
     */
    public static void startWebSocketService(Context context) {
        // Does not start the service itself; it only begins the polling broadcast.
        startServicePolling(context);
    }

    /**
     * 关闭websocketService
     * 同时取消定时器
     */
    public static void stopWebSocketService(Context context) {
        stopServicePolling(context);
    }

    /**
     * 发送延迟的Handler message
     */
    protected void sendHandlerMessageDelay(int what, int time) {
        // Removing pending messages with the same code keeps at most one outstanding. For example,
        // two calls with 20000 ms each leave one message, due 20 seconds after the second call.
        mHandler.removeMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = time;
        mHandler.sendMessageDelayed(msg, time);
    }
}
