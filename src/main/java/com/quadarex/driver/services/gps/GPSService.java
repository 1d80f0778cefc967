/*
 * Runs an Android foreground service that collects AMap location fixes and sends them out on
 * timers. The static startGPSService and stopGPSService methods manage the web-socket service and
 * a polling broadcast aimed at ServiceWakefulReceiver with ACTION_LOCATION. onCreate holds a
 * partial wake lock, goes foreground, and then picks a path by the user's business type:
 * socket-only upload, upload gated by a server check, or both HTTP and socket upload. The location
 * listener appends each fix to two shared lists, and two periodic TimerManager tasks drain them:
 * one sends each fix as JSON over the socket, the other merges stored points, posts a sorted batch
 * and writes it back to UnUploadGpsDB on failure. onDestroy releases the wake lock and cancels the
 * check messages, the listener and both timers.
 */
package com.quadarex.driver.services.gps;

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

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.data.db.UnUploadGpsDB;
import com.quadarex.driver.entity.CheckGpsEntity;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.UploadGpsEntity;
import com.quadarex.driver.entity.UploadSocketGpsEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.manager.TimerManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.base.PollingUtils;
import com.quadarex.driver.services.base.ServiceWakefulReceiver;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.common.BgTaskModel;
import com.quadarex.driver.view.business.common.DataPool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * desc：上传gps信息
 */
public class GPSService extends Service {

    /**
     * The start and stop polling calls both pass this action, so they refer to the same scheduled
     * broadcast.
     */
    public static final String ACTION_LOCATION = "com.quadarex.driver.services.GPSService.ACTION_LOCATION";

    /**
     * Used for startForeground only in the branch below API 26; the API 26+ branch uses id 1
     * instead.
     */
    private static final int NOTIFYCATION_ID = 0x111;
    /**
     * Interval in milliseconds handed to the location manager; the constructor overwrites the 5000
     * default.
     */
    private static int LOCATION_POLLING_TIME = 5000;
    /**
     * Period in milliseconds of both upload timers; the constructor always sets it equal to
     * LOCATION_POLLING_TIME.
     */
    private static int LOCATION_UPLOAD_TIME = 5000;

    /**
     * Interval handed to PollingUtils.startPollingBroadcast; its unit is whatever PollingUtils
     * expects.
     */
    private static int BROADCAST_POLLING_TIME = 5;
    private static final int HANDLER_CHECK_GPS = 1;
    /**
     * Static so that startGPSService can set it before any service instance exists; each new fix
     * and each database select or delete reads the value current at that moment. clearOrderNo
     * resets it to the empty string.
     */
    public static String currentOrderNo = "";
    // 等待上传的gps信息
    public List<UploadGpsEntity> uploadGpsInfos = new ArrayList<>();
    /**
     * Filled with the same entity objects as uploadGpsInfos and drained by the socket timer;
     * unlike uploadGpsInfos, it receives every fix, even when no HTTP timer exists.
     */
    public List<UploadGpsEntity> uploadSocketGpsInfos = new ArrayList<>();
    // 通用model
    private BgTaskModel bgTaskModel;
    /**
     * Held from onCreate until onDestroy; acquireWakeLock skips creating a new lock while this is
     * non-null.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Stays null until uploadLatLng runs; the listener checks it to decide whether fixes are also
     * queued for HTTP upload.
     */
    private String timerTaskId;
    /**
     * Cancelled together with timerTaskId when a bus upload is switched off and in onDestroy.
     */
    private String socketTimerTaskId;

    public GPSService() {
        // Converts the configured seconds to milliseconds (for example 5 becomes 5000) and makes
        // fetch and upload intervals equal; because both fields are static, each new instance
        // resets them for all code.
        LOCATION_UPLOAD_TIME = LOCATION_POLLING_TIME = CommonConfigEntity.getInstance().getFetchGpsSeconds() * 1000;
    }

    /**
     * 开启service
     *
     * @param context
     * @param orderNo 正在执行中的订单
     */
    public static void startGPSService(Context context, String orderNo) {
        // A logged-out user gets no tracking at all.
        if (UserEntity.isLogout()) {
            return;
        }
        // Set before polling starts so that fixes gathered afterwards carry this order number.
        currentOrderNo = orderNo;
        // Starts the socket service only when it is not reported as running, so a second start is
        // avoided.
        if (!Util.isServiceWork(context, OkHttpSocketManager.class.getName())) {
            OkHttpSocketManager.startWebSocketService(context);
        }
        // In this overload polling starts on every call, even when the socket service was already
        // running.
        startServicePolling(context); // 启动定时器
    }

    /**
     * 开启service
     *
     * @param context
     */
    public static void startGPSService(Context context) {
        // Same login check as the other overload, followed by a permission check.
        if (UserEntity.isLogout()) {
            return;
        }

        // 权限未全部授予，不启动
        if (!App.isAllGrant) {
            return;
        }

        // socket服务未运行时启动
        if (!Util.isServiceWork(context, OkHttpSocketManager.class.getName())) {
            OkHttpSocketManager.startWebSocketService(context);
            startServicePolling(context); // 启动定时器
        }
    }

    /**
     * 启动广播定时器，定时启动service
     *
     * @param context
     */
    private static void startServicePolling(Context context) {
        // Schedules the repeating ACTION_LOCATION broadcast to ServiceWakefulReceiver at
        // BROADCAST_POLLING_TIME.
        PollingUtils.startPollingBroadcast(context, BROADCAST_POLLING_TIME,
                ServiceWakefulReceiver.class, ACTION_LOCATION);
    }

    public static void stopGPSService(Context context) {
        // Polling is stopped first, then the service and its timers, and only then the socket
        // connection.
        stopServicePolling(context);
        OkHttpSocketManager.stopWebSocketService(context);
    }

    /**
     * 停止广播及service
     *
     * @param context
     */
    private static void stopServicePolling(Context context) {
        PollingUtils.stopPollingBroadcast(context, ServiceWakefulReceiver.class,
                ACTION_LOCATION);
        // Stopping a running instance leads to onDestroy, which cancels its timers and location
        // listener.
        context.stopService(new Intent(context, GPSService.class));
    }

    /**
     * Only affects order numbers on later fixes and database calls; the service keeps running.
     */
    public static void clearOrderNo() {
        currentOrderNo = "";
    }

    // 检查是否需要上传gps
    private void checkIsUploadGps() {
        // Asks the server whether GPS should be uploaded. If isGps is 1, pending checks are
        // dropped and the full upload path starts; otherwise the check is rescheduled after
        // getFetchIsGPSMin times 1000 ms, so 30 gives 30000 ms. On error it retries after 5000 ms,
        // forming a loop that runs until upload is switched on.
        bgTaskModel.checkUploadGps(new HttpRequestCallBack(GPSService.this,
                TypeToken.get(CheckGpsEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity data) {
                CheckGpsEntity entity = (CheckGpsEntity) data.getObj();
                if (entity.getIsGps() == 1) { // 重新上传gps信息
                    // Without this, a check still queued could fire later and start a second set
                    // of timers.
                    mHandler.removeMessages(HANDLER_CHECK_GPS);
                    processLocation();
                } else {
                    sendHandlerMessageDelay(HANDLER_CHECK_GPS, entity.getFetchIsGPSMin() * 1000);
                }
            }

            @Override
            public void onError(HttpClientEntity pData) {
                // 重试
                sendHandlerMessageDelay(HANDLER_CHECK_GPS, 5 * 1000);
            }
        }.setIsShowException(false));
    }

    /**
     * Removing any pending message with the same what keeps at most one scheduled check. The delay
     * is also stored in msg.obj, though handleMessage reads only what.
     */
    private void sendHandlerMessageDelay(int what, int time) {
        mHandler.removeMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = time;
        mHandler.sendMessageDelayed(msg, time);
    }

    private void processLocation() {
        // Full path: location updates plus both the HTTP and the socket upload timers.
        startLocationLoop();
        // 上传定位地址
        uploadLatLng();
        // socket上传定位地址
        socketUploadLatLng();
    }

    private void uploadNetCar() {
        // Socket-only path: timerTaskId stays null here, so the listener never fills
        // uploadGpsInfos.
        startLocationLoop();
        // socket上传定位地址
        socketUploadLatLng();
    }

    /**
     * socket上传gps
     */
    private void socketUploadLatLng() {
        // First run starts at once (delay 0) and then repeats every LOCATION_UPLOAD_TIME
        // milliseconds.
        socketTimerTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                // 用户已登出
                if (UserEntity.getInstance() == null) {
                    // A null user means logout; stopping the service leads to onDestroy cancelling
                    // this timer.
                    stopSelf();
                    return;
                }
                if (uploadSocketGpsInfos.size() == 0) {
                    return;
                }

                // Each queued fix is sent as its own socket message, not as one batch.
                for (UploadGpsEntity gpsEntity : uploadSocketGpsInfos) {
                    UploadSocketGpsEntity uploadSocketGpsEntity = new UploadSocketGpsEntity();
                    UploadSocketGpsEntity.UploadEntity uploadEntity = new UploadSocketGpsEntity.UploadEntity();
                    uploadEntity.setDriverId(NumberAgent
                            .parserInt("" + UserEntity.getInstance().getUserId()));
                    uploadEntity.setAdCode(NumberAgent.parserInt("" + gpsEntity.getAdCode()));
                    uploadEntity
                            .setCityCode(NumberAgent.parserInt("" + gpsEntity.getCityCode()));
                    uploadEntity.setCourse(NumberAgent.parserInt("" + gpsEntity.getCourse()));

                    // Rounds to six decimals half-up before sending, e.g. 116.4073962 becomes
                    // 116.407396 and 116.4073968 becomes 116.407397.
                    double lat = new BigDecimal(gpsEntity.getLat())
                            .setScale(6, BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    uploadEntity.setLatitude(lat);
                    uploadEntity.setNowLat("" + lat);
                    double lng = new BigDecimal(gpsEntity.getLng())
                            .setScale(6, BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    uploadEntity.setLongitude(lng);
                    uploadEntity.setNowLng("" + lng);
                    // Device text is brand, model and Android release joined with spaces.
                    uploadEntity.setDeviceType(Build.BRAND + " " + Build.MODEL + " "
                            + Build.VERSION.RELEASE);
                    uploadEntity.setAzimuth(gpsEntity.getBearing());
                    uploadEntity.setAltitude(gpsEntity.getAltitude());
                    uploadEntity.setAddress(gpsEntity.getAddress());
                    uploadEntity.setSpeed(NumberAgent.parserInt("" + gpsEntity.getSpeed()));
                    uploadEntity.setName("name"); // 默认取name值
                    // gpsTime and createTime both take the fix time, while getMillisecond carries
                    // the local time when the fix was received.
                    uploadEntity.setGpsTime(gpsEntity.getMillisecond());
                    uploadEntity.setGetMillisecond(gpsEntity.getGetMillisecond());
                    uploadEntity.setCreateTime(gpsEntity.getMillisecond());
                    OrderDetailEntity orderDetailEntity = DataPool.getDataPool()
                            .getOrderDetailEntity();
                    // With an order present, the order's trip status, trip number, order number
                    // and status go along with the fix.
                    if (orderDetailEntity != null) {
                        uploadEntity.setTripStatus(orderDetailEntity.getTripStatus());
                        uploadEntity.setTripNo(orderDetailEntity.getTripNo());
                        uploadEntity.setOrderNo(orderDetailEntity.getOrderNo());
                        uploadEntity.setStatus(orderDetailEntity.getStatus());

                        // Trip status maps to type: 4 to 1, 5 to 2, 6 to 3, 7 to 4, 9 to 5; any
                        // other status leaves type unset.
                        switch (orderDetailEntity.getTripStatus()) {
                            case 9:
                                uploadEntity.setType(5);
                                break;
                            case 4:
                                uploadEntity.setType(1);
                                break;
                            case 5:
                                uploadEntity.setType(2);
                                break;
                            case 7:
                                uploadEntity.setType(4);
                                break;
                            case 6:
                                uploadEntity.setType(3);
                                break;
                        }
                    } else {
                        // Without an order, trip status is 10 when DataPool reports isGoCar and 11
                        // otherwise, with status and type 0.
                        uploadEntity
                                .setTripStatus(DataPool.getDataPool().isGoCar() ? 10 : 11);
                        uploadEntity.setStatus(0);
                        uploadEntity.setType(0);
                    }

                    uploadEntity.setBussinessType("" + UserEntity.getInstance().getBusinessType());
                    uploadSocketGpsEntity.setData(uploadEntity);

                    String json = JsonAnalysis.toJson(uploadSocketGpsEntity);
                    // Send failures are swallowed, and the queue is cleared below anyway, so these
                    // fixes are not retried over the socket.
                    try {
                        OkHttpSocketManager.getInstance().send(json);
                    } catch (Exception e) {
                        // 忽略发送失败
                    }
                }
                // Cleared only after the loop, so every fix present at the start of this run is
                // sent once.
                uploadSocketGpsInfos.clear();
            }
        }, 0, LOCATION_UPLOAD_TIME);
    }

    /**
     * PARTIAL_WAKE_LOCK keeps the CPU running with the screen off; the lock is acquired without a
     * timeout, so it stays held until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (wakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass()
                        .getCanonicalName());
        // The null check only guards the acquire call; a lock that fails to be created leaves
        // wakeLock null, and the next call will try again.
        if (null != wakeLock) {
            wakeLock.acquire();
        }
    }

    /**
     * Called through the default onStartCommand on each start request; a null intent returns at
     * once, otherwise the same foreground notification as in setServiceOnForeGround is posted
     * again.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent == null) {
            return;
        }
        String notificationTitle = getString(R.string.app_name);
        String notificationContent = notificationTitle + "正在为您服务，祝您生活愉快！";

        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 and above need a channel before posting; creating it again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "channel_1";
            String CHANNEL_ONE_NAME = "143";
            NotificationChannel notificationChannel = new
                    NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this,
                    CHANNEL_ONE_ID)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notificationContent)
                    .setAutoCancel(true)
                    .build();
            // On this branch both notify and startForeground use id 1.
            notificationManager.notify(1, notification);
            startForeground(1, notification);
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(notificationContent);
            builder.setContentTitle(notificationTitle);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher));
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setWhen(System.currentTimeMillis());
            // Builder.build exists from API 16; below that no foreground start happens at all.
            if (Build.VERSION.SDK_INT >= 16) {
                Notification notification = builder.build();
                GPSService.this.startForeground(NOTIFYCATION_ID, notification);
            }
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // Only delegates to the parent implementation.
        return super.stopService(name);
    }

    /**
     * Called from onCreate, so the service is in the foreground before any location or upload work
     * starts.
     */
    public void setServiceOnForeGround() {
        String notificationTitle = getString(R.string.app_name);
        String notificationContent = notificationTitle + "正在为您服务，祝您生活愉快！";

        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "channel_1";
            String CHANNEL_ONE_NAME = "143";
            NotificationChannel notificationChannel = new
                    NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this,
                    CHANNEL_ONE_ID)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notificationContent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(1, notification);
            startForeground(1, notification);
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(notificationContent);
            builder.setContentTitle(notificationTitle);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher));
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= 16) {
                Notification notification = builder.build();
                GPSService.this.startForeground(NOTIFYCATION_ID, notification);
            }
        }
    }

    @Override
    public void onCreate() {
        // Order matters: wake lock and foreground state come first, and bgTaskModel must exist
        // before checkIsUploadGps or uploadLatLng use it.
        super.onCreate();
        acquireWakeLock();
        setServiceOnForeGround();
        bgTaskModel = new BgTaskModel();
        if (UserEntity.getInstance() != null) {
            int businessType = UserEntity.getInstance().getBusinessType();
            // Net-car types send over the socket only.
            if (businessType == UserEntity.BUSINESS_TYPE_NET ||
                    businessType == UserEntity.BUSINESS_TYPE_NET_INTER) {
                uploadNetCar();
            } else if (businessType == UserEntity.BUSINESS_TYPE_INTER_BUS ||
                    businessType == UserEntity.BUSINESS_TYPE_BUS) {
                checkIsUploadGps();
            } else {
                processLocation();
            }
        } else {
            // With no user, the full path runs; the timers then stop the service on their first
            // run.
            processLocation();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * 高德定位回调
     */
    private MyLocationManager.SimpleLocationListener locationListener = new MyLocationManager.SimpleLocationListener() {
        // Last non-empty area and city codes, used to fill fixes that arrive with empty codes;
        // before the first non-empty code they are null.
        private String hAdCode;// 历史行政区域代码
        private String hCityCode;// 历史城市代码

        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            super.onLocationSuccess(aMapLocation);
            // An empty code is replaced with the remembered one, and a non-empty code becomes the
            // new remembered value.
            if (aMapLocation.getAdCode().isEmpty()) {
                aMapLocation.setAdCode(hAdCode);
            } else {
                hAdCode = aMapLocation.getAdCode();
            }

            if (aMapLocation.getCityCode().isEmpty()) {
                aMapLocation.setCityCode(hCityCode);
            } else {
                hCityCode = aMapLocation.getCityCode();
            }

            UploadGpsEntity uploadGpsEntity = new UploadGpsEntity();
            uploadGpsEntity.setAdCode(aMapLocation.getAdCode());
            uploadGpsEntity.setCityCode(aMapLocation.getCityCode());
            uploadGpsEntity.setLat(aMapLocation.getLatitude());
            uploadGpsEntity.setLng(aMapLocation.getLongitude());
            // Course and speed are stored as text through concatenation, e.g. bearing 90.0 becomes
            // "90.0"; the socket timer parses them back.
            uploadGpsEntity.setCourse(aMapLocation.getBearing() + "");
            // 毫秒为精度
            uploadGpsEntity.setMillisecond(aMapLocation.getTime());
            uploadGpsEntity.setGpsTime(aMapLocation.getTime());
            uploadGpsEntity.setHeight(aMapLocation.getAltitude());
            uploadGpsEntity.setOrderNo(currentOrderNo);
            uploadGpsEntity.setSpeed(aMapLocation.getSpeed() + "");
            // Local receive time, later used as the time bound when stored points are deleted.
            uploadGpsEntity.setGetMillisecond(System.currentTimeMillis());
            uploadGpsEntity.setAltitude(aMapLocation.getAltitude() + "");
            uploadGpsEntity.setAddress(aMapLocation.getAddress());
            uploadGpsEntity.setBearing(aMapLocation.getBearing());
            // Fixes go into the HTTP queue only once the HTTP timer has been created.
            if (timerTaskId != null) {
                uploadGpsInfos.add(uploadGpsEntity);
            }
            uploadSocketGpsInfos.add(uploadGpsEntity);
        }
    };

    private void startLocationLoop() {
        // Requests fixes every LOCATION_POLLING_TIME milliseconds through the shared listener.
        MyLocationManager.getInstance().startLocation(locationListener, LOCATION_POLLING_TIME);
    }

    /**
     * 定时上传定位位置
     */
    private void uploadLatLng() {
        // First run starts at once and then repeats every LOCATION_UPLOAD_TIME milliseconds.
        timerTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                // 用户已登出
                if (UserEntity.getInstance() == null) {
                    stopSelf();
                    return;
                }
                // 从数据库中取，取若干个点
                List<UploadGpsEntity> unUploadGpsInfos = UnUploadGpsDB.selectGPS(currentOrderNo, 20);
                // Merges up to 20 stored points of the current order with the fixes gathered since
                // the last run.
                if (unUploadGpsInfos != null && unUploadGpsInfos.size() > 0) {
                    uploadGpsInfos.addAll(unUploadGpsInfos);
                }

                if (uploadGpsInfos.size() == 0) {
                    return;
                }

                // 按定位时间由小到大排列
                Collections.sort(uploadGpsInfos, new Comparator<UploadGpsEntity>() {
                    // Sorts ascending by fix time; fix times 3000, 1000, 2000 become 1000, 2000,
                    // 3000, and equal times keep their order because Collections.sort is stable.
                    @Override
                    public int compare(UploadGpsEntity uploadGpsEntity,
                                       UploadGpsEntity uploadGpsEntity2) {
                        if (uploadGpsEntity.getMillisecond() >
                                uploadGpsEntity2.getMillisecond()) {
                            return 1;
                        } else if (uploadGpsEntity.getMillisecond() <
                                uploadGpsEntity2.getMillisecond()) {
                            return -1;
                        }
                        return 0;
                    }
                });

                // The copy lets the queue be cleared at once while the callback keeps the batch
                // for saving on error.
                final List<UploadGpsEntity> list = new ArrayList<>();
                list.addAll(uploadGpsInfos);

                uploadGpsInfos.clear();
                String uploadGpsEntityStr = JsonAnalysis.toJson(list);

                // Taken from the entry with the latest fix time; stored points of the current
                // order are deleted by this bound before the upload result is known, and on error
                // the whole batch is inserted again.
                long maxTime = list.get(list.size() - 1).getGetMillisecond();
                // 删除之前的
                UnUploadGpsDB.deleteGPS(currentOrderNo, maxTime);
                bgTaskModel.uploadGps(uploadGpsEntityStr, new HttpRequestCallBack(
                        GPSService.this, false) {
                    @Override
                    public void onSuccess(HttpClientEntity data) {
                        // Results that arrive after logout are ignored.
                        if (UserEntity.getInstance() == null) {
                            return;
                        }
                        int businessType = UserEntity.getInstance().getBusinessType();
                        if (businessType == UserEntity.BUSINESS_TYPE_INTER_BUS ||
                                businessType == UserEntity.BUSINESS_TYPE_BUS) {
                            // For bus types the response says whether to keep uploading; isGps 0
                            // stops both timers and location updates and returns to the server
                            // check loop.
                            CheckGpsEntity entity = (CheckGpsEntity) JsonAnalysis.analysisJson(data.getJsonData(), CheckGpsEntity.class, "data");
                            if (entity.getIsGps() == 0) {
                                // 取消当前轮询定时器
                                TimerManager.getInstance().cancel(timerTaskId);
                                TimerManager.getInstance().cancel(socketTimerTaskId);
                                // 停止采集gps信息
                                MyLocationManager.getInstance().stopLocation(locationListener);
                                checkIsUploadGps();
                            }
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity data) {
                        // Code 413 clears every stored point, not only the current order's; any
                        // other error saves this batch for a later run.
                        if (data.getCode() == 413) { // 删除全部
                            UnUploadGpsDB.deleteAllGPS();
                        } else {
                            // 保存到数据库
                            UnUploadGpsDB.insertGPS(list);
                        }
                    }
                }.setIsShowException(false));
            }
        }, 0, LOCATION_UPLOAD_TIME);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the service.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == HANDLER_CHECK_GPS) {
                checkIsUploadGps();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stopping the polling broadcast here prevents the service from being started again. The
        // check messages, location listener and timers are also cancelled.
        super.onDestroy();
        // Released first; the remaining steps do not need the CPU to stay awake.
        releaseWakeLock();

        mHandler.removeMessages(HANDLER_CHECK_GPS);
        PollingUtils.stopPollingBroadcast(this, ServiceWakefulReceiver.class,
                ACTION_LOCATION);

        MyLocationManager.getInstance().stopLocation(locationListener);
        TimerManager.getInstance().cancel(timerTaskId);
        TimerManager.getInstance().cancel(socketTimerTaskId);

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    /**
     * 释放手机唤醒锁
     */
    private void releaseWakeLock() {
        // Releases only a held lock; a lock that exists but is not held is kept in the field.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
