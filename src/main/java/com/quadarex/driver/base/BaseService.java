/*
 * Plain Service base whose onBind returns null, so clients cannot bind to it.
 */
package com.quadarex.driver.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
