// Stand-in for the Getui push SDK's com.igexin.sdk.PushService: the device's push channel, which can't be had.
// Started by PushManager.initialize; it tells the app's GTIntentService the pid of the process it runs in.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Class<?> intentService = PushManager.findService(this, GTIntentService.class);
        if (intentService != null) {
            startService(new Intent(this, intentService).putExtra(GTIntentService.EXTRA_PID, Process.myPid()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
