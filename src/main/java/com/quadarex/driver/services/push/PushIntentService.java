/*
 * Receives pass-through messages from the push SDK, decodes the JSON payload and fans it out:
 * voice events on EventBus for certain title or message phrases, in-app events through
 * NotifyCenter, and a system notification chosen by checkReceiveOrder. The payload's "data" object
 * becomes a PushEntity that NotifyCenter and the notification code both use. A
 * PAGE_NET_CAR_NEW_ORDER url code gets a high-importance notification that opens NetCarActivity.
 * Other messages go to showMessageNotification, which below API 26 opens an activity picked from
 * the user's business type. The remaining SDK callbacks are empty or only log.
 */
package com.quadarex.driver.services.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.PushEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.PlayVolumEvent;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.view.business.bus.main.BusMainActivity;
import com.quadarex.driver.view.business.car.main.MainActivity;
import com.quadarex.driver.view.business.inter.main.InterMainActivity;
import com.quadarex.driver.view.business.netcar.main.NetCarActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 继承GTIntentService接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在AndroidMainifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收cid <br>
 * onReceiveOnlineState cid离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class PushIntentService extends GTIntentService {

    /**
     * Extra key under which showMessageNotification attaches the PushEntity to the activity
     * intent; this happens only below API 26.
     */
    public static final String KEY_PUSH_ENTITY = "key_push_entity";

    /**
     * Notification id counter for the pre-26 path: it starts at 0 and goes up by one per
     * notification, so within one process no notification replaces another. It restarts at 0 with
     * the process.
     */
    private static int NORMAL_NOTIFY_ID = 0;

    /**
     * Services need a public no-argument constructor so the system can instantiate them.
     */
    public PushIntentService() {
    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The push service's pid is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged here, not stored or sent.
        LogUtil.show(TAG,"onReceiveClientId -> clientid = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();

        // Reports receipt with action id 90001 before the payload is examined, so feedback goes
        // out even for a null or malformed payload.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
            // Decoded with the platform default charset.
            String data = new String(payload);
            LogUtil.show("接收到Push推送消息:" + data);
            try {
                // Malformed JSON throws JSONException, which the catch below absorbs, so none of
                // the later steps run.
                JSONObject object = new JSONObject(data);
                // optString returns "" for a missing key, so the contains checks below never see
                // null.
                String title = object.optString("title");
                String message = object.optString("message");

                JSONObject data_object = object.optJSONObject("data");

                // The two checks are independent, so one payload can post both voice events. Both
                // run before the data and user checks, so a sound can play even when no
                // notification follows.
                if (title.contains("新的城际约车") || title.contains("新的城际网约车")) {
                    LogUtil.show("接收到Push推送消息:[" + title + "]");
                    EventBus.getDefault().post(new PlayVolumEvent(PlayVolumEvent.VoiceEventEnums.NEW_DRIVER_ORDER));
                }

                if (message.contains("您有新的可指派")) {
                    EventBus.getDefault().post(new PlayVolumEvent(PlayVolumEvent.VoiceEventEnums.NEW_DISPATCHER_ORDER));
                }
                // Without a "data" object, or with no UserEntity instance, processing stops:
                // NotifyCenter is not called and no notification is shown.
                if (data_object == null) {
                    return;
                }
                if (UserEntity.getInstance() == null) {
                    return;
                }

                // The data object is serialized back to text so JsonAnalysis can map it onto
                // PushEntity.
                String s1 = data_object.toString();
                PushEntity entity = JsonAnalysis.analysisJson(s1, PushEntity.class);

                // In-app events are posted before the system notification is built.
                NotifyCenter.getInstance().didReceiveRemoteNotify(entity);

                checkReceiveOrder(context, title, message, entity);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as NotifyCenter.getQueryParams: the first decoded value for each key.
     */
    private static Map<String, String> getQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }


    /**
     * Returns true when a notification was posted. "?urlCode=driver_receive_orde" goes to
     * showMessageNotificationOther, "?urlCode=driver_order_detail" goes to
     * showMessageNotification, "?openType=1" returns false with no notification, and a url with no
     * query goes to showMessageNotification.
     */
    private boolean checkReceiveOrder(Context context, String title, String message, PushEntity entity) {

        try {
            String url = entity.getUrl();
            Uri parse = Uri.parse(url);
            Map<String, String> paramsMap = getQueryParams(parse);
            Log.i("接收到Push推送消息", "paramsMap.size():" + paramsMap.size());
            if (paramsMap.size() > 0) {
                String urlCode = paramsMap.get("urlCode");
                Log.i("接收到Push推送消息", "urlCode:" + urlCode);
                // A query without urlCode suppresses the notification entirely, unlike a url with
                // no query at all.
                if (TextUtils.isEmpty(urlCode)) {
                    return false;
                }
                if (urlCode.equals(PushConfigConstant.URLCODE_TYPE.PAGE_NET_CAR_NEW_ORDER)) {
                    Log.i("接收到Push推送消息", "开始发送通知了");
                    showMessageNotificationOther(context, title, message, entity);

                    return true;
                } else {

                    showMessageNotification(context, title, message, entity);
                    return true;
                }
            }
            // Reached only when the url has no query parameters.
            showMessageNotification(context, title, message, entity);
            return true;
        } catch (Exception e) {
            // Any exception, including one from a null entity, results in false and no
            // notification.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * From API 26 the title, message and entity are not used: it posts fixed app-name text on
     * "channel_1" with id 1 and makes this service foreground. Below 26 it builds a per-message
     * notification that opens an activity.
     */
    public void showMessageNotification(Context context, String title, String message, PushEntity entity) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
            notificationManager.notify(1, notification);
            // Uses the same id as the notify above, so only one entry is shown.
            startForeground(1, notification);
        } else {
            // The activity class comes from the user's business type; the entity travels with the
            // intent as an extra.
            Intent intent = new Intent(context, checkActivity(entity));
            intent.putExtra(KEY_PUSH_ENTITY, entity);

            // A random request code keeps each PendingIntent distinct. With a fixed code and flags
            // 0, intents that differ only in extras would match an existing PendingIntent, and the
            // older extras would be delivered.
            PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            // High priority together with default sound and vibration governs how prominently this
            // shows on pre-26 devices, which have no channels.
            mBuilder.setContentIntent(contentIntent)

                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // getNotification is the older name for build() on this builder.
            Notification notify = mBuilder.getNotification();

            // Post-increment, so the first notification gets id 0 and the next gets 1.
            mNotificationManager.notify(NORMAL_NOTIFY_ID++, notify);
        }

    }

    /**
     * Used only for the PAGE_NET_CAR_NEW_ORDER code; the entity is ignored and a tap opens
     * NetCarActivity.
     */
    public void showMessageNotificationOther(Context context, String title, String message, PushEntity entity) {

        PendingIntent intent = jumpToHome();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // "channel_2" has high importance so these alerts can interrupt the user; the compat
        // builder ignores the channel id below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //  通知渠道需要 api 26 及以上
            NotificationChannel channel = new NotificationChannel("channel_2", "144", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_2")
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        // A time-based id means notifications posted in different milliseconds do not replace one
        // another.
        notificationManager.notify(createID(), builder.build());

    }

    /**
     * Request code 0 with flags 0 returns the same PendingIntent on each call while one exists;
     * that works here because the intent carries no extras.
     */
    private PendingIntent jumpToHome() {
        Context context = getApplicationContext();
        Intent mainIntent = new Intent(context, NetCarActivity.class);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // If NetCarActivity is already in the task, activities above it are cleared and the
        // existing instance receives the intent in onNewIntent instead of a new one being created.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,
                        0,
                        mainIntent,
                        0);
        return pendingIntent;
    }

    public int createID() {
        // Milliseconds since boot, cast to int: at 123456 ms the id is 123456. Beyond
        // Integer.MAX_VALUE the value wraps and can be negative, and two calls in the same
        // millisecond share an id, so the later notification replaces the earlier one.
        int notifyId = (int) SystemClock.uptimeMillis();
        return notifyId;
    }

    /**
     * Online state, command results and SDK notification events are received but ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * Business types 2 and 17 open InterMainActivity, 4 and 5 open BusMainActivity, and 10 and 18
     * open NetCarActivity. Any other type, or no UserEntity instance, opens MainActivity.
     */
    private Class checkActivity(PushEntity entity) {
        if (UserEntity.getInstance() != null) {
            int business = UserEntity.getInstance().getBusinessType();
            switch (business) {
                case 2:
                case 17:
                    return InterMainActivity.class;
                case 4:
                case 5:
                    return BusMainActivity.class;
                case 10:
                case 18:
                    return NetCarActivity.class;
                case 3:
                    return MainActivity.class;
                default:
                    return MainActivity.class;
            }
        }
        return MainActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
