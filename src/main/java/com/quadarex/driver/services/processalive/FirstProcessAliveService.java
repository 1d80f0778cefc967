/*
 * Keeps two services bound to each other so that each one can bring the other back when their
 * connection drops. On every start it posts a notification and binds to SecondProcessAliveService
 * without BIND_AUTO_CREATE, so the link forms only once that service already exists. On API 26 and
 * up the notification is a plain one with id 1 on "channel_1"; below that it is a foreground
 * notification with id 250. Its binder is a stub that only reports a fixed name. When the link is
 * lost, the connection callback tries to start the peer, may initialize the push SDK, and binds
 * again with auto-create.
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

public class FirstProcessAliveService extends Service {
    /**
     * Created in onCreate, which the system runs before any onBind, so clients never receive null
     * from onBind.
     */
    private MyBind mBind;
    /**
     * One connection object for this service instance, used both for the bind in onStart and for
     * every rebind after a disconnect.
     */
    private FirstServiceConnection mFirstConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        mBind = new MyBind();
        if (mFirstConnection == null) {
            mFirstConnection = new FirstServiceConnection();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The bind that follows has no BIND_AUTO_CREATE, so it does not create
        // SecondProcessAliveService; the connection is made only when that service is running, for
        // example once it has been started or bound with auto-create.
        sendNotification();


        //连接另一个进程的Service,成功建立连接也同样会回调onServiceConnected
        bindService(new Intent(this, SecondProcessAliveService.class),
                mFirstConnection, Context.BIND_IMPORTANT);
    }

    private void sendNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 the notification is only posted through notify and the service is not made
        // foreground; below 26, startForeground attaches the notification to this service and
        // raises its priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every start is allowed.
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
            // Both services post id 1, so the later one replaces the earlier one instead of adding
            // a second entry.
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


    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same stub instance.
        return mBind;
    }

    /**
     * AIDL stub: a bound client that calls getServiceName across the binder gets this fixed
     * string.
     */
    class MyBind extends ProcessServiceInterface.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return "I am FirstService";
        }
    }

    class FirstServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("Info", "与SecondService连接成功");
        }

        /**
         * Called when the process hosting the bound SecondProcessAliveService goes away; the
         * binding itself stays registered with the system.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(FirstProcessAliveService.this, "SecondService被杀死", Toast.LENGTH_SHORT).show();


            //重启SecondService
            try {
                // A successful startService runs the peer's onStart, which posts its notification
                // and binds back; a bind alone creates the peer through onCreate and onBind
                // without onStart.
                startService(new Intent(FirstProcessAliveService.this, SecondProcessAliveService.class));
            } catch (IllegalStateException e) {
                // From API 26 an app in the background may not start a service. The bind below,
                // which may create it, brings it back then.
            }

            // initialize is called only when the stored flag reads false; true is passed as the
            // default value.
            boolean isFirst = PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true);
            if (!isFirst) {
                PushManager.getInstance().initialize(FirstProcessAliveService.this);
            }


            //连接另一个进程的Service,成功建立连接也同样会回调onServiceConnected
            bindService(new Intent(FirstProcessAliveService.this, SecondProcessAliveService.class),
                    mFirstConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }
}
