/*
 * Mirrors FirstProcessAliveService with the roles swapped: it binds to FirstProcessAliveService on
 * start, and restarts and rebinds it when that connection is lost. Each start posts the same
 * notification as its peer. Its binder is a stub returning a different fixed name, so a client can
 * tell which service it reached.
 */
package com.quadarex.driver.services.processalive;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.quadarex.driver.ProcessServiceInterface;
import com.quadarex.driver.R;
import com.quadarex.driver.data.pref.PrefManager;

public class SecondProcessAliveService extends Service {
    /**
     * Made once in onCreate and reused for the bind in onStart and for every rebind in
     * onServiceDisconnected.
     */
    private SecondServiceConnection mSecondConnection;

    @Override
    public IBinder onBind(Intent intent) {
        // mBind is assigned in onCreate, which runs before the system calls onBind.
        return mBind;
    }

    /**
     * Declared after onBind; where the field appears in the class has no effect on when it is set.
     */
    private SecondServiceBind mBind;

    @Override
    public void onCreate() {
        super.onCreate();
        mBind = new SecondServiceBind();
        if (mSecondConnection == null) {
            mSecondConnection = new SecondServiceConnection();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Without BIND_AUTO_CREATE the bind below only succeeds once FirstProcessAliveService is
        // running; it will not create that service.
        sendNotification();
        //连接另一个进程的Service,成功建立连接也同样会回调onServiceConnected
        bindService(new Intent(this, FirstProcessAliveService.class),
                mSecondConnection, Context.BIND_IMPORTANT);
    }

    private void sendNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // API 26 and up: notify on "channel_1" with id 1 and no foreground state; older versions:
        // startForeground with id 250.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating "channel_1" on every start leaves a single channel.
            @SuppressLint("WrongConstant") NotificationChannel channel =
                    new NotificationChannel("channel_1",
                            "143",
                            NotificationManager.IMPORTANCE_LOW);
            //  api 26 及以上才能用这个
            notificationManager.createNotificationChannel(channel);
            Notification notification =
                    new Notification.Builder(this, "channel_1")
                            .setCategory(Notification.CATEGORY_MESSAGE)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.app_name)+"正在为您服务，祝您生活愉快！")
                            .setAutoCancel(true)
                            .build();
            // Same id as in FirstProcessAliveService, so the two services share one notification
            // entry on API 26 and up.
            notificationManager.notify(1, notification);
        } else {
            startForeground(250,
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(getString(R.string.app_name)+"正在为您服务，祝您生活愉快！")
                            .build());
        }
    }

    /**
     * AIDL stub answering getServiceName with this service's fixed label.
     */
    class SecondServiceBind extends ProcessServiceInterface.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "I am SecondService";
        }
    }

    class SecondServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only logs; nothing else depends on the connected binder.
            Log.i("Info", "与FirstService连接成功");

        }

        /**
         * Fires when the peer's process dies; it is not called for an unbind made by this service.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(SecondProcessAliveService.this, "FirstService被杀死", Toast.LENGTH_SHORT).show();


            //重启FirstService
            try {
                // startService makes FirstProcessAliveService run onStart again, which re-posts
                // its notification and binds back to this service.
                startService(new Intent(SecondProcessAliveService.this, FirstProcessAliveService.class));
            } catch (IllegalStateException e) {
                // From API 26 an app in the background may not start a service. The bind below,
                // which may create it, brings it back then.
            }
            // The push SDK is initialized only when this flag reads false; a missing value reads
            // as the passed default true.
            boolean isFirst = PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true);
            if (!isFirst) {
                PushManager.getInstance().initialize(SecondProcessAliveService.this);
            }

            //连接另一个进程的Service,成功建立连接也同样会回调onServiceConnected
            bindService(new Intent(SecondProcessAliveService.this, FirstProcessAliveService.class),
                    mSecondConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }
}
