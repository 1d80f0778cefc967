// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService: turns each intent it is started with
// (a push arriving on the device) into the callbacks the app overrides, on a worker thread.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Intent contract (extras; one intent may carry several, handled in this order):
 * <ul>
 * <li>{@code "pid"} int: {@link #onReceiveServicePid}</li>
 * <li>{@code "clientid"} String: {@link #onReceiveClientId}</li>
 * <li>{@code "online"} boolean: {@link #onReceiveOnlineState}</li>
 * <li>{@code "payload"} byte[] or String (UTF-8): {@link #onReceiveMessageData} with a GTTransmitMessage of that
 * payload, the optional {@code "taskid"}, {@code "messageid"} and {@code "appid"} Strings, this package's name
 * and the install's client id</li>
 * </ul>
 * Command results and notification messages (the SDK's own notifications) never arrive here.
 */
public abstract class GTIntentService extends IntentService {

    public static final String TAG = "GTIntentService";

    static final String EXTRA_PID = "pid";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_ONLINE = "online";
    static final String EXTRA_PAYLOAD = "payload";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";
    static final String EXTRA_APP_ID = "appid";

    public GTIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = this;
        if (intent.hasExtra(EXTRA_PID)) {
            onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, 0));
        }
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent.hasExtra(EXTRA_ONLINE)) {
            onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            Object value = intent.getExtras().get(EXTRA_PAYLOAD);
            byte[] payload = value instanceof byte[] ? (byte[]) value
                    : value == null ? null : value.toString().getBytes(StandardCharsets.UTF_8);
            onReceiveMessageData(context, new GTTransmitMessage(intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID), payload,
                    getPackageName(), PushManager.getInstance().getClientid(context)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
