/*
 * Drives the driver's main screen: it shows the driver's details and a grid of feature tiles,
 * starts and stops the shift through InterMainPresenter, and plays voice alerts for new orders.
 * onCreate and onResume ask the presenter for the main data and the business status, and the
 * presenter answers through the InterMainView callbacks, which rebuild mDataList, store busStatus
 * and swap the start and stop buttons. Most tile clicks only go ahead once busStatus carries code
 * 0, and some also pass through locationAuth to check location permission. PlayVolumEvent events
 * from EventBus go into a static queue, which a periodic TimerManager task empties every five
 * seconds.
 */
package com.quadarex.driver.view.business.inter.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.RoleListEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterMainEntity;
import com.quadarex.driver.entity.inter.InterMainStatusEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.PlayVolumEvent;
import com.quadarex.driver.manager.ADHelper;
import com.quadarex.driver.manager.TimerManager;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.adapter.InterMainAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.money.GetMoneyActivity;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;
import com.quadarex.driver.view.business.inter.schedule.schedule.InterOrderScheduleActivity;
import com.quadarex.driver.view.business.inter.setting.InterSettingActivity;
import com.quadarex.driver.view.business.inter.setting.InterSettingPresenter;
import com.quadarex.driver.view.business.inter.setting.InterSettingView;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.ProgressDialogView;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.popuwindow.SelectBusinessPopWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InterMainActivity extends BaseActivity implements InterMainView, View.OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView>, InterSettingView {
    private InterMainPresenter mPresenter;
    private InterSettingPresenter logoutPresenter;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private InterMainAdapter mAdapter;
    /**
     * Backing list for the tile grid; getDataList, isOpenWallet and showDefaultMainView change it
     * in place and then hand it back to the adapter through refreshData.
     */
    private List<InterMainEntity> mDataList = new ArrayList<>();
    private TextView tvTitle;
    private ImageView ivDriverHeadPic;
    private TextView tvDriverNumber;
    private Button btGoCar, btStopCar;
    private TextView tvBusiness;
    private SelectBusinessPopWindow morePopWindow;
    /**
     * Starts as two columns and becomes three in getDataList when the order or schedule tile is
     * shown; nothing in this class sets it back to two afterwards.
     */
    private int gridSpanCount = 2;
    /**
     * Last business status from the presenter; it stays null until businessStatusCode is called,
     * and until then the gated tiles ignore clicks without any message.
     */
    private HttpClientEntity busStatus;
    /**
     * Static, so every instance of this activity shares one queue; it is written in
     * onEventMainThread and read by the timer task, and both do so only while holding its lock.
     */
    private static final List<Object> voiceEvents = new ArrayList<>();
    /**
     * Period, in milliseconds, of the voice task, so alerts that arrive close together are heard
     * at most once every five seconds.
     */
    private static int VOICE_PLAYER_TIME = 5000;

    MediaPlayer qiang, dispather;
    private String voiceTaskId;
    private ProgressDialogView progressDialogView;
    /**
     * A single wallet tile that is reused, so isOpenWallet can remove the same object before it
     * decides whether to add it again.
     */
    InterMainEntity wallet = new InterMainEntity.Builder().createWallet();

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, InterMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registers with EventBus before any data is requested, so that BackAppEvent and
     * PlayVolumEvent are received from the start. The two MediaPlayer objects are created before
     * playVoice begins the periodic task that uses dispather. The first main-info request happens
     * in initData, and onResume makes another one right after creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_main);
        setSwipeBackEnable(false);
        EventBus.getDefault().register(this);
        mPresenter = new InterMainPresenter(this);
        SchemeUtil.handlerIntent(this, getIntent());

        initViews();
        initData();
        Util.checkGpsIsOpen(this);
        UpdateHelper.getInstance().requestUpdateDataSilence(this);
        ADHelper.checkAd(this);
        qiang = MediaPlayer.create(this, R.raw.qiang);
        dispather = MediaPlayer.create(this, R.raw.new_dispatcher_order);
        //启动语音播放任务
        playVoice();
        checkNetWork();
        logoutPresenter = new InterSettingPresenter(this);
    }

    /**
     * Checks the network again each time the app returns to the foreground, not only when the
     * activity is first created.
     */
    @Override
    protected void onForeGround() {
        super.onForeGround();
        checkNetWork();
    }

    /**
     * Shows a dialog only when there is no connection; its positive button opens the system
     * wireless settings screen, and both buttons close the dialog.
     */
    private void checkNetWork() {
        if (!Util.isNetworkConnected(App.getContext())) {
            CustomDialog.showDialog(this, "提示", "未连接网络，请检查WIFI或网络是否开启", "设置", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * setIntent replaces the stored intent, so a later getIntent returns this newest one and not
     * the intent that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //处理登录状态下调起的scheme事件
        SchemeUtil.handlerIntent(this, intent);
    }

    /**
     * Depends on initViews having run first, because progressDialogView is created there;
     * onRefreshComplete hides the dialog again once the presenter reports back.
     */
    private void initData() {
        progressDialogView.show();
        initUserInfo();
        mPresenter.getMainInfo(this);
    }

    private void initViews() {
        progressDialogView = new ProgressDialogView(this);
        tvTitle = findViewById(R.id.tvTitle);
        ivDriverHeadPic = findViewById(R.id.ivDriverHeadPic);
        tvDriverNumber = findViewById(R.id.tvDriverNumber);
        btGoCar = findViewById(R.id.btGoCar);
        btStopCar = findViewById(R.id.btStopCar);
        tvBusiness = findViewById(R.id.tvBusiness);

        // The RecyclerView sits inside the pull-to-refresh wrapper, so a pull gesture calls
        // onRefresh, which asks for the main info again.
        mPullToRefreshRecyclerView = findViewById(R.id.mRecyclerView);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        gridSpanCount = 2;
        gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new InterMainAdapter(this, mDataList);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        btGoCar.setOnClickListener(this);
        btStopCar.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);

        initPopWindow();
    }

    private void initPopWindow() {
        // 初始化选择业务弹窗
        morePopWindow = new SelectBusinessPopWindow.Builder(this).create().builder();
        morePopWindow.commonProcessListener(this);

    }

    /**
     * Does nothing when there is no current user. Otherwise it rebuilds the business popup,
     * replacing the one built in initViews, and fills the avatar, masked phone, provider title and
     * current business name.
     */
    private void initUserInfo() {
        if (UserEntity.getInstance() != null) {
            initPopWindow();
            if (!TextUtils.isEmpty(UserEntity.getInstance().getAvatar())) {
                ImageLoadFactory.getInstance().loadImage(UserEntity.getInstance().getAvatar(), ivDriverHeadPic, ImageLoadUtil.getDefaultDriverImageOptions());
            }
            String phone = UserEntity.getInstance().getMobile();
            // Numbers longer than ten characters keep their first three and last four characters
            // around four asterisks, so "12345678901" becomes "123****8901"; shorter numbers are
            // shown unchanged.
            phone = phone.length() > 10 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : phone;
            tvDriverNumber.setText(phone);
            String title = UserEntity.getInstance().getProviderName();
            tvTitle.setText(title);
            tvBusiness.setText(UserEntity.getInstance().getCurTypeName());
        }
    }

    /**
     * Starting a shift first goes through locationAuth, and stopping one needs confirmation in a
     * dialog. The business selector opens only when its popup has entries, and it drops down just
     * under tvBusiness.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btGoCar:
                locationAuth(new CommonCall() {
                    @Override
                    public void execute() {
                        // mActivity is cast back to this class, so the presenter gets the activity
                        // instance that must handle goCarSuccess or goCarError.
                        mPresenter.goCar((InterMainActivity) mActivity);
                    }

                    @Override
                    public void failure() {
                        showMissingPermissionDialog();
                    }
                });
                break;
            case R.id.btStopCar:
                CustomDialog.showDialog(this, "提示", "是否确定收车", "收车", "点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.stopCar(InterMainActivity.this);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tvBusiness:
                if (morePopWindow.getDataList() == null || morePopWindow.getDataList().size() == 0) {
                    return;
                }
                morePopWindow.showAsDropDown(tvBusiness, 0, -10);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the action from the tile's tag, not from its position. Tags 0, 2, 3, 4 and 5 require
     * busStatus to have been received and to pass busStatusViewByCode; tags 0 and 2 also pass
     * through locationAuth. Settings, wallet and grab open with no such check, and any other tag
     * does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        List<InterMainEntity> dataList = mAdapter.getDataList();
        if (dataList != null) {
            InterMainEntity entity = dataList.get(position);
            if (null != entity) {
                switch (entity.getTag()) {
                    case 0://我的订单
                        if (busStatus != null && busStatusViewByCode(busStatus)) {
                            locationAuth(new CommonCall() {
                                @Override
                                public void execute() {
                                    InterOrderListActivity.startThisActivity(mContext);
                                }

                                @Override
                                public void failure() {
                                    showMissingPermissionDialog();
                                }
                            });
                        }
                        break;
                    case 1://设置
                        InterSettingActivity.startThisActivity(this);
                        break;
                    case 2://调度
                        if (busStatus != null && busStatusViewByCode(busStatus)) {
                            locationAuth(new CommonCall() {
                                @Override
                                public void execute() {
                                    InterOrderScheduleActivity.startThisActivity(mContext);
                                }

                                @Override
                                public void failure() {
                                    showMissingPermissionDialog();
                                }
                            });
                        }
                        break;
                    case 3://收款
                        if (busStatus != null && busStatusViewByCode(busStatus)) {
                            GetMoneyActivity.startThisActivity(this);
                        }
                        break;
                    case 4://电子工牌
                        if (busStatus != null && busStatusViewByCode(busStatus)) {
                            // The current user token is added as a query parameter on the page
                            // address, and the last argument to WebViewActivity is true.
                            WebViewActivity.startThisActivity(this,"电子工牌", NetApi.H5.PLACE_ORDER_TOQRCODE+"?token="+UserEntity.getInstance().getToken(),true);
                        }
                        break;
                    case 5://数据统计
                        if (busStatus != null && busStatusViewByCode(busStatus)) {
                            // Besides the token, the statistics page receives the driver's user id
                            // as driverId.
                            WebViewActivity.startThisActivity(this, "数据统计", NetApi.H5.ORDER_STAT + "?token=" + UserEntity.getInstance().getToken()+"&driverId="+UserEntity.getInstance().getUserId(), true);
                        }
                        break;
                    case 7://钱包
                        WebViewActivity.startThisActivity(this, "钱包", NetApi.H5.WALLET + "?token=" + UserEntity.getInstance().getToken(), true);
                        break;
                    case 8://抢单
                        WebViewActivity.startThisActivity(this, "抢单", NetApi.H5.GRAB  + "?token=" + UserEntity.getInstance().getToken() , true);
                        break;
                }
            }
        }
    }

    /**
     * 展示主页初始化数据
     *
     * @param data
     */
    @Override
    public void showMainView(InterMainStatusEntity data) {
        //刷新GridView数据
        getDataList(data);
        mAdapter.refreshData(mDataList);
        mPresenter.isOpenWallet(this);
    }

    /**
     * 出车成功
     */
    @Override
    public void goCarSuccess() {
        // Announces the start of the shift aloud, then shows only the stop button; getDataList
        // does not change the go button while the stop button is visible.
        TTSController.getInstance(this).startSpeaking(getResources().getString(R.string.goCar));
        btGoCar.setVisibility(View.GONE);
        btStopCar.setVisibility(View.VISIBLE);
    }

    /**
     * 出车失败
     */
    @Override
    public void goCarError(HttpClientEntity data) {
        ToastUtil.showShort(data.getMessage());
    }

    /**
     * 收车成功
     */
    @Override
    public void stopCarSuccess() {
        btGoCar.setVisibility(View.VISIBLE);
        btStopCar.setVisibility(View.GONE);
    }

    /**
     * 收车失败
     *
     * @param data
     */
    @Override
    public void stopCarError(HttpClientEntity data) {
        ToastUtil.showShort(data.getMessage());
    }

    /**
     * Removes the wallet tile before the check, so that reloading the data repeatedly can never
     * add it twice. When isOpen is false, the tile is simply left out.
     */
    @Override
    public void isOpenWallet(boolean isOpen) {
        mDataList.remove(wallet);
        if (isOpen) {
            mDataList.add(wallet);
        }
        mAdapter.refreshData(mDataList);
    }

    /**
     * 保存业务状态
     */
    @Override
    public void businessStatusCode(HttpClientEntity busStatus) {
        this.busStatus = busStatus;
    }

    /**
     * Returns true only for code 0. Codes 99993 and 99994 each show their own fixed toast, and any
     * other code shows the server message if there is one, or nothing if not. Every code other
     * than 0 returns false.
     */
    boolean busStatusViewByCode(HttpClientEntity busStatus) {
        boolean flag = false;
        if (busStatus.getCode() == 99993) {
            ToastUtil.showShort("当前绑定车辆已停运，请将车辆启运");
        } else if (busStatus.getCode() == 99994) {
            ToastUtil.showShort("司机未配置车辆");
        } else if (busStatus.getCode() == 0) {
            flag = true;
        } else if (busStatus.getMessage() != null) {
            flag = false;
            ToastUtil.showShort(busStatus.getMessage());
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Fixes the tile order: my orders, schedule, get money, QR place order, then stats, settings
     * and grab, which are always added. For example, a user with only role "3" and the scheduling
     * menu enabled gets three columns, a schedule tile and no go button.
     */
    private void getDataList(InterMainStatusEntity data) {
        mDataList.clear();
        boolean isShowSchedule = checkSchedulePermission();
        boolean isShowMyOrder = checkDriverPermission();
        if (isShowSchedule || isShowMyOrder) {
            gridSpanCount = 3;
            gridLayoutManager.setSpanCount(gridSpanCount);
        }
        if (isShowMyOrder) {
            mDataList.add(new InterMainEntity.Builder().createMyOrder(data.getCount(), data.getWaitExecuteOrderCount()));
        }
        if (isShowSchedule) {
            mDataList.add(new InterMainEntity.Builder().createSchedule(data.getWaitDispatchOrderCount()));
        }

        // Hides or shows the go button only while no shift is running, so a running shift keeps
        // its stop button whatever the roles are.
        if (btStopCar.getVisibility() != View.VISIBLE) {
            boolean isOnlySchedule = isOnlySchedulePermission(isShowSchedule, isShowMyOrder);
            //隐藏出车
            btGoCar.setVisibility(isOnlySchedule ? View.GONE : View.VISIBLE);
        }

        if (isShowGetMoney()) {
            mDataList.add(new InterMainEntity.Builder().createGetMoney());
        }
        if (isShowQrcodePlaceOrder()) {
            mDataList.add(new InterMainEntity.Builder().createPlaceOrder());
        }
        // Every rebuild adds these three tiles, whatever the user's roles or flags.
        mDataList.add(new InterMainEntity.Builder().createOrderStat());
        mDataList.add(new InterMainEntity.Builder().createSetting());
        mDataList.add(new InterMainEntity.Builder().createGrab());
    }

    /**
     * 是否显示收款
     *
     * @return
     */
    private boolean isShowGetMoney() {
        if (UserEntity.getInstance() != null) {
            return UserEntity.getInstance().getIsQrcodeCollection() == 1;
        }
        return false;
    }

    private boolean isShowQrcodePlaceOrder() {
        if (UserEntity.getInstance() != null) {
            // Works like isShowGetMoney, but reads the QR accept-order flag.
            return UserEntity.getInstance().getIsQrcodeAcceptOrder() == 1;
        }
        return false;
    }

    /**
     * True when any role in the user's list has roleType "0"; an empty list, a null list or no
     * user gives false.
     */
    private boolean checkDriverPermission() {
        if (UserEntity.getInstance() != null) {
            List<RoleListEntity> roleList = UserEntity.getInstance().getRoleList();
            boolean isDriverRole = false;
            if (roleList != null && roleList.size() > 0) {
                for (RoleListEntity role : roleList) {
                    if (role.getRoleType().equals("0")) {
                        isDriverRole = true;
                    }
                }
            }
            return isDriverRole;
        }
        return false;
    }

    /**
     * Needs both a role with roleType "3" and the user's scheduling-menu flag; if either is
     * missing, the schedule tile is not shown.
     */
    private boolean checkSchedulePermission() {
        if (UserEntity.getInstance() != null) {
            List<RoleListEntity> roleList = UserEntity.getInstance().getRoleList();
            boolean isScheduleRole = false;
            if (roleList != null && roleList.size() > 0) {
                for (RoleListEntity role : roleList) {
                    if (role.getRoleType().equals("3")) {
                        isScheduleRole = true;
                    }
                }
            }
            boolean isShowSchedulingMenu = UserEntity.getInstance().isShowSchedulingMenu();
            Log.i("www", "是否展示订单调度入口:" + isShowSchedulingMenu);
            return isShowSchedulingMenu && isScheduleRole;
        }
        return false;
    }

    /**
     * 是否只有调度权限
     *
     * @return
     */
    private boolean isOnlySchedulePermission(boolean isShowSchedule, boolean isShowMyOrder) {
        // True only when the schedule tile is shown and the my-orders tile is not; getDataList
        // then hides the go button.
        return !isShowMyOrder && isShowSchedule;
    }

    @Override
    public void showDefaultMainView() {
        mDataList.clear();
        mDataList.add(new InterMainEntity.Builder().createSetting());
        mAdapter.refreshData(mDataList);
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.onRefreshComplete();
        if (progressDialogView != null && progressDialogView.isShowing()) {
            progressDialogView.dismiss();
        }
    }

    /**
     * Any BackAppEvent closes this screen, including the one this activity posts itself in
     * logoutSuccess.
     */
    public void onEvent(BackAppEvent backAppEvent) {
        finish();
    }

    /**
     * Only queues the event; the periodic task in playVoice decides what to play, so alerts are
     * not played as they arrive.
     */
    public void onEventMainThread(PlayVolumEvent voiceEvent) {
        //事件入列
        synchronized (voiceEvents) {
            voiceEvents.add(voiceEvent);
        }
    }

    /**
     * Starts at once and then runs every VOICE_PLAYER_TIME ms. On each run it looks only at the
     * newest queued event and then clears the queue, so if three events arrive within one
     * five-second window, only the last one is played. The returned id is kept so onDestroy can
     * cancel the task.
     */
    private void playVoice() {
        voiceTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                synchronized (voiceEvents) {
                    int size = voiceEvents.size();
                    if (size >= 1) {
                        PlayVolumEvent playVolumEvent = (PlayVolumEvent) voiceEvents.get(voiceEvents.size() - 1);
                        // The three checks are independent, so an event with more than one flag
                        // set can call both voice methods in a single run.
                        if (playVolumEvent.getEvent().isNewDriverOrder()) {
                            driverVoice(playVolumEvent.getEvent());
                        }
                        if (playVolumEvent.getEvent().isNewDispatcherOrder()) {
                            dispacherVoice(playVolumEvent.getEvent());
                        }
                        if (playVolumEvent.getEvent().isNewExecuteOrder()) {
                            dispacherVoice(playVolumEvent.getEvent());
                        }
                        voiceEvents.clear();
                    }
                }
            }
        }, 0, VOICE_PLAYER_TIME);
    }

    /**
     * 司机端新自由抢单和调度
     */
    private void driverVoice(PlayVolumEvent.VoiceEventEnums event) {
        Log.v("PlayVolumEvent", event.getDesc());
        //如果语音正在播报，暂停播报
        if (dispather.isPlaying()) {
            dispather.pause();
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        TTSController.getInstance(this).startSpeaking(event.getDesc());
    }

    /**
     * 调度端新订单
     */
    private void dispacherVoice(PlayVolumEvent.VoiceEventEnums event) {
        Log.v("PlayDispatcherVoice", event.getDesc());
        //如果语音正在播报，暂停播报
        TTSController.getInstance(this).stopSpeaking();
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (dispather.isPlaying()) {
            dispather.pause();
        }
        dispather.seekTo(0);
        dispather.start();
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(InterMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long exitTime;

    @Override
    protected void onResume() {
        super.onResume();
        if (!Util.isServiceWork(this, GPSService.class.getName())) {
            GPSService.startGPSService(this);
        }
        initUserInfo();
        mPresenter.getMainInfo(this);
        mPresenter.queryBusinessStatus(this);
    }

    /**
     * loading页面
     */
    @Override
    public void showLoadingLayout() {
    }

    /**
     * 数据为空
     */
    @Override
    public void showNoDataLayout() {
    }

    /**
     * 数据加载失败
     *
     * @param message
     */
    @Override
    public void showErrorLayout(String message) {
    }

    /**
     * 数据加载完成
     */
    @Override
    public void showContentLayout() {
    }

    /**
     * Pull-to-refresh reloads only the main data; the business status is fetched again only in
     * onResume.
     */
    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMainInfo(this);
    }


    @Override
    public void onDestroy() {
        TimerManager.getInstance().cancel(voiceTaskId);
        EventBus.getDefault().unregister(this);
        if (null != qiang) {
            if (qiang.isPlaying()) {
                qiang.stop();
            }
            qiang.release();
        }
        if (null != dispather) {
            if (dispather.isPlaying()) {
                dispather.stop();
            }
            dispather.release();
        }
        super.onDestroy();
    }

    @Override
    public void logoutSuccess() {
        CountManager.onEvent(4);
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        this.finish();
    }

    /**
     * When App.isAllGrant is already set, the action runs at once. Otherwise it asks for location
     * permission first; if granted, it starts GPSService when that is not running and then runs
     * the action, and if refused, it calls the action's failure method.
     */
    private void locationAuth(CommonCall afterCall) {
        if (!App.isAllGrant) {
            locationPermission(new CommonCall() {
                @Override
                public void execute() {
                    if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
                        GPSService.startGPSService(mContext);
                    }
                    afterCall.execute();
                }

                @Override
                public void failure() {
                    afterCall.failure();
                }
            });
        } else {
            afterCall.execute();
        }
    }
}
