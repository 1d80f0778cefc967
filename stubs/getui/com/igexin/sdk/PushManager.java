// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: a push service that can't be had. It hands out
// a client id kept per install and starts the app's push services declared in the manifest.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    /** Feedback sent with sendFeedbackMessage, each as "taskId/messageId/actionId". */
    public static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this install: makes its client id on the first call, starts the app's PushService subclass
     * and hands the client id to the app's GTIntentService subclass (both found among the manifest's services).
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        Class<?> pushService = findService(app, PushService.class);
        if (pushService != null) {
            app.startService(new Intent(app, pushService));
        }
        Class<?> intentService = findService(app, GTIntentService.class);
        if (intentService != null) {
            app.startService(new Intent(app, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId)
                    .putExtra(GTIntentService.EXTRA_ONLINE, true));
        }
    }

    /** The client id made by initialize, or null before this install was ever initialized. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /** Records that a message was handled; false when the task or message id is missing. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || taskId.isEmpty() || messageId == null || messageId.isEmpty()) {
            return false;
        }
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** The first service of the app's manifest whose class extends the given type, or null. */
    static Class<?> findService(Context context, Class<?> type) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return null;
            }
            for (ServiceInfo info : services) {
                try {
                    Class<?> cls = Class.forName(info.name, false, context.getClassLoader());
                    if (type.isAssignableFrom(cls)) {
                        return cls;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
