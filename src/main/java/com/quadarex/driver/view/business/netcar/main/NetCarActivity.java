/*
 * Runs the driver's main screen for the net-car business. One content area switches among three
 * panels: a today panel with shift stats and go/stop buttons, a reservation list with three tabs,
 * and a listening panel listing today's booked trips. The two bottom buttons choose the panel.
 * NetCarPresenter makes the requests and answers through the NetCarView callbacks here, while
 * EventBus events bring live orders and take-order results into NetCarHearOrderDialog, announced
 * by TTSController with SoundPool as a fallback. Shift and listening state sit in isGoCar,
 * isListener and currentNetCarStyle, which only the success callbacks change. A Handler loop polls
 * the reservation count, and PrefManager flags keyed by trip number record which reservations were
 * seen or announced.
 */
package com.quadarex.driver.view.business.netcar.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderEntity;
import com.quadarex.driver.entity.netcar.NetCarBookEntity;
import com.quadarex.driver.entity.netcar.NetCarBookListEntity;
import com.quadarex.driver.entity.netcar.NetCarMainEntity;
import com.quadarex.driver.entity.netcar.NetCarTodayBookEntity;
import com.quadarex.driver.entity.netcar.NetCarTodayBookListEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.HearOrderEvent;
import com.quadarex.driver.event.HearOrderSuccessEvent;
import com.quadarex.driver.event.NetCarGoCarEvent;
import com.quadarex.driver.event.TakeOrderFailedEvent;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.net.socket.WebSocketRequest;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.adapter.NetCarAfterListAdapter;
import com.quadarex.driver.view.adapter.NetCarInnerAfterListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.face.FaceErrorActivity;
import com.quadarex.driver.view.business.netcar.order.NetCarOrderListActivity;
import com.quadarex.driver.view.business.netcar.setting.NetCarSettingActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.MarqueeTextView;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.dialog.NetCarHearOrderDialog;
import com.quadarex.driver.view.custom.popuwindow.SelectBusinessPopWindow;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NetCarActivity extends BaseActivity implements NetCarView, View.OnClickListener {
    /**
     * Message code for the reservation-count poll; handleMessage routes it to
     * updateBookListCount(), which reschedules the same code, so one pending message keeps the
     * loop going.
     */
    private static final int UPDATE_BOOKLIST      = 0x90;
    /**
     * Poll period in milliseconds: 10 * 1000 = 10000, so the count refreshes every 10 seconds
     * while the loop runs.
     */
    protected static final int UPDATE_BOOKLIST_TIME = 10 * 1000;

    private MarqueeTextView tvTitle;
    private ImageView      ivDriverHeadPic;
    private TextView       tvDriverNumber;
    /**
     * 底部
     */
    private FrameLayout    flNetCarNowBtn;
    private TextView       tvNetCarNowBtn;

    private FrameLayout flNetCarAfterBtn;
    private TextView    tvNetCarAfterBtn;
    /**
     * Badge on the reservation bottom button showing how many listed reservations have no "seen"
     * flag yet; refreshBookListCount sets it.
     */
    private TextView tvAfterRedPoint;


    private TextView                   tvBusiness;
    private LinearLayout               llSetting;
    private LinearLayout               llOrder;
    private Button                     NoDataBtn;
    private LinearLayout               llWorkcard;
    private View                       innerNoDataLayout;
    private View                       innerLoadingLayout;
    private LinearLayoutManager        mManager;
    private RecyclerView               mRecyclerView;
    private View                       tvTab1;
    private View                       tvTab2;
    private View                       tvTab3;
    /**
     * Selected reservation tab, 1 to 3, passed as is to every bookList and updateBookListCount
     * request; starts at 1 to match tvTab1 being pre-selected in findNetCarAfterLayout.
     */
    private Integer                    currentTab = 1;
    private SoundPool                  soundPool;
    /**
     * Maps keys 1 to 5 to SoundPool sample ids from loadSound; the go-car and stop-car fallbacks
     * play keys 2 and 3, and each loadSound call overwrites all five entries.
     */
    HashMap<Integer, Integer>         musicId = new HashMap<>();
    /**
     * 中间
     */
    private RelativeLayout  titleLayout;
    private View netCarLayout;
    private View netCarAfterLayout;
    private View netCarHearOrderLayout;

    private int             currentNetCarStyle = STYLE_MAIN;
    private static final int STYLE_MAIN         = 0;
    private static final int STYLE_HEAR_ORDER   = 1;
    private TextView        tvTodayOrder;
    private TextView        tvTodayIncome;
    private TextView        tvWorkTime;
    private Button          tvGoCar;
    private View            llGoCarLayout;
    private Button          btStopCar;
    private Button          btToHearOrder;

    private TextView                      tvOrderCount;
    private TextView                      tvAfterOrderCount;
    private LinearLayoutManager           mInnerManager;
    private RecyclerView                  mInnerRecyclerView;
    private NetCarInnerAfterListAdapter mInnerAdapter;
    private PullToRefreshRecyclerView     mPullToRefreshAfterList;

    private Button                 btBackToMain;
    private Button                 btStopHearOrder;
    private RelativeLayout         rlCenter;
    private SelectBusinessPopWindow morePopWindow;
    private TextView                 tvMonthIncome;
    private TextView                 tvMonthCount;
    private NetCarAfterListAdapter mAdapter;
    private TextView                  tvListenerAnim;
    private AnimationDrawable         listenerOrderAnim;
    /**
     * True while the driver is on shift; selectNetCarNowTable uses it to show the stop/listen
     * buttons instead of the go-car button and copies it into DataPool.
     */
    private boolean isGoCar = false;
    private NetCarPresenter mPresenter;
    private boolean         isFirst      = true;//第一次执行时生效 用来查询netCar状态
    private AnimationDrawable loadingAnim;
    /**
     * Set by a pull-down on the reservation list so the next updateBookListCount marks every entry
     * in the fresh list as seen, which clears the badge.
     */
    private boolean           isClearCount = false;
    /**
     * Starts as an empty instance and is replaced only by a non-null main result, so the stat
     * labels and the dialog countdown always read some instance.
     */
    private NetCarMainEntity               netCarMainEntity = new NetCarMainEntity();
    /**
     * Public and static, so it is shared across instances of this activity; goCarSuccess sets it,
     * stopCarSuccess and stopHearOrderSuccess clear it, and HearOrderEvent handling ignores orders
     * while it is false.
     */
    public static boolean isListener = false; //是否开启了听单

    private PullToRefreshRecyclerView innerPullToRefreshAfterList;
    private NetCarHearOrderDialog netCarHearOrderDialog;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private double exitTime;

    /**
     * Created on the thread that builds the activity, so messages and posted runnables run there.
     * It also carries the delayed no-data task and the announcement debounce reset.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == UPDATE_BOOKLIST){
                // Each run sends a count request and schedules the next one, so this call keeps
                // the 10-second poll alive.
                updateBookListCount();
            }
        }
    };

    /**
     * 启动本Activity
     *
     * @param context 上下文
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NetCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind a translucent navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_net_car);
        // Views must exist before initData writes user details into them, and initData must create
        // mPresenter before permissionAuthSuccess starts the poll that calls it.
        findViews();
        loadSound();
        initData();
        permissionAuthSuccess();

    }

    /**
     * Starts the GPS service if it is not running, registers for EventBus events (unregistered in
     * onDestroy), checks GPS and network, then fires the first reservation-count poll, which
     * starts the Handler loop.
     */
    private void permissionAuthSuccess() {
        if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
            GPSService.startGPSService(mContext);
        }
        EventBus.getDefault().register(this);
        Util.checkGpsIsOpen(this);
        checkNetWork();
        updateBookListCount();
    }

    private void loadSound() {
        // Each call builds a new pool allowing five simultaneous streams on the music stream; the
        // catch blocks below call it again after a fallback prompt.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        musicId.put(1, soundPool.load(this, R.raw.qiang, 1));
        musicId.put(2, soundPool.load(this, R.raw.start_car, 1));
        musicId.put(3, soundPool.load(this, R.raw.stop_car, 1));
        musicId.put(4, soundPool.load(this, R.raw.new_now_order, 1));
        musicId.put(5, soundPool.load(this, R.raw.new_late_order, 1));
    }

    /**
     * 横条、底部、中间
     */
    private void findViews() {
        // The live-order dialog is created once and reused; HearOrderEvent either fills and shows
        // it or, if it is already showing, hands it the next order.
        netCarHearOrderDialog = new NetCarHearOrderDialog(this);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        tvTitle = (MarqueeTextView) findViewById(R.id.tvTitle);
        ivDriverHeadPic = (ImageView) findViewById(R.id.ivDriverHeadPic);
        tvDriverNumber = (TextView) findViewById(R.id.tvDriverNumber);

        flNetCarNowBtn = (FrameLayout) findViewById(R.id.flNetCarNowBtn);
        tvNetCarNowBtn = (TextView) findViewById(R.id.tvNetCarNowBtn);

        flNetCarAfterBtn = (FrameLayout) findViewById(R.id.flNetCarAfterBtn);
        tvNetCarAfterBtn = (TextView) findViewById(R.id.tvNetCarAfterBtn);
        tvAfterRedPoint = (TextView) findViewById(R.id.tvAfterRedPoint);

        netCarLayout = findViewById(R.id.netCarLayout);
        netCarAfterLayout = findViewById(R.id.netCarAfterLayout);
        netCarHearOrderLayout = findViewById(R.id.netCarHearOrderLayout);
        // The three panel lookups must run before selectNetCarNowTable, which reads llGoCarLayout
        // and tvGoCar assigned in findNetCarLayout.
        findNetCarLayout(netCarLayout);
        findNetCarAfterLayout(netCarAfterLayout);
        findNetCarHearOrderLayout(netCarHearOrderLayout);
        selectNetCarNowTable();

        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        llSetting = (LinearLayout) findViewById(R.id.llSetting);
        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        NoDataBtn = (Button) findViewById(R.id.NoDataBtn);
        llWorkcard = (LinearLayout) findViewById(R.id.llworkcard);


        flNetCarNowBtn.setOnClickListener(this);
        flNetCarAfterBtn.setOnClickListener(this);
        ivDriverHeadPic.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llWorkcard.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        NoDataBtn.setOnClickListener(this);
        initPopWindow();
    }

    private void findNetCarHearOrderLayout(View view) {
        rlCenter = (RelativeLayout) view.findViewById(R.id.rlCenter);
        tvListenerAnim = (TextView) view.findViewById(R.id.tv_listener_anim);
        // Requires the listening text view's background to be an AnimationDrawable;
        // refreshListenText and onWindowFocusChanged start and stop it.
        listenerOrderAnim = ((AnimationDrawable) tvListenerAnim.getBackground());
        tvOrderCount = (TextView) view.findViewById(R.id.tvOrderCount);
        tvAfterOrderCount = (TextView) view.findViewById(R.id.tvAfterOrderCount);

        innerPullToRefreshAfterList = (PullToRefreshRecyclerView) view.findViewById(R.id.mInnerPullToRefreshAfterList);
        // Pull-down only; pulling down reloads today's booked trips, and the pull-up callback is
        // empty.
        innerPullToRefreshAfterList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        btBackToMain = (Button) view.findViewById(R.id.btBackToMain);
        btStopHearOrder = (Button) view.findViewById(R.id.btStopHearOrder);

        mInnerRecyclerView = innerPullToRefreshAfterList.getRefreshableView();
        mInnerManager = new LinearLayoutManager(this);
        mInnerRecyclerView.setLayoutManager(mInnerManager);
        mInnerAdapter = new NetCarInnerAfterListAdapter(this, null);
        mInnerRecyclerView.setAdapter(mInnerAdapter);

        mInnerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the trip screen for the tapped booked trip by its order number; a null
                // list or entry does nothing.
                List<NetCarTodayBookEntity> dataList = mInnerAdapter.getDataList();
                if(dataList!=null){
                    NetCarTodayBookEntity netCarTodayBookEntity = dataList.get(position);
                    if(netCarTodayBookEntity!=null) {
                        TripActivity.startThisActivity(mContext, "NetCar", netCarTodayBookEntity.getOrderNo());
                    }
                }
            }
        });

        innerPullToRefreshAfterList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.innerTodayBookList(NetCarActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        btBackToMain.setOnClickListener(this);
        btStopHearOrder.setOnClickListener(this);
    }


    /**
     * Builds the business-switch popup and registers this activity as its processing listener;
     * onResume rebuilds it while a user instance exists.
     */
    private void initPopWindow() {
        morePopWindow = new SelectBusinessPopWindow.Builder(this)
                .create().builder();
        morePopWindow.commonProcessListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (UserEntity.getInstance() != null) {
            initPopWindow();
        }

        if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
            GPSService.startGPSService(mContext);
        }

        // The first resume follows onCreate, which already requested the main data in initData, so
        // only later resumes re-query the shift stats.
        if (!isFirst) { // 恢复时重新查询状态
            mPresenter.netCarMain(this);
        }
        isFirst = false;
    }

    /**
     * 接口数据处理
     */
    private void initData() {
        mPresenter = new NetCarPresenter(this);
        mPresenter.netCarMain(this);  //初始化数据
        // Assumes UserEntity.getInstance() is non-null here; its provider name, avatar, mobile and
        // current business type fill the header.
        tvTitle.setText(UserEntity.getInstance().getProviderName());  //所属服务商名称
        ImageLoadFactory.getInstance().loadImage(UserEntity.getInstance().getAvatar(), ivDriverHeadPic, ImageLoadUtil.getDefaultDriverImageOptions());
        String driverNumber = UserEntity.getInstance().getMobile();  // 司机电话加**
        // Numbers longer than 10 characters keep the first three and everything from index 7
        // behind four asterisks, e.g. "12345678901" becomes "123****8901"; shorter values are
        // shown unchanged.
        if (driverNumber.length() > 10) {  // 太长了变短
            driverNumber = driverNumber.substring(0, 3) + "****" + driverNumber.substring(7, driverNumber.length());
        }
        tvDriverNumber.setText(driverNumber);
        tvBusiness.setText(UserEntity.getInstance().getCurTypeName());  //当前业务


    }
    /**
     * 中间里布局
     */
    private void findNetCarLayout(View view) {
        tvTodayOrder = (TextView) view.findViewById(R.id.tvTodayOrder);
        tvTodayIncome = (TextView) view.findViewById(R.id.tvTodayIncome);
        tvWorkTime = (TextView) view.findViewById(R.id.tvWorkTime);
        tvGoCar = (Button) view.findViewById(R.id.tvGoCar);
        llGoCarLayout = view.findViewById(R.id.llGoCarLayout);
        btStopCar = (Button) view.findViewById(R.id.btStopCar);
        btToHearOrder = (Button) view.findViewById(R.id.btToHearOrder);
        // The go-car button starts enabled; tapping it checks for an active trip before going on
        // shift.
        tvGoCar.setEnabled(true);
        tvGoCar.setOnClickListener(this);
        btStopCar.setOnClickListener(this);
        btToHearOrder.setOnClickListener(this);
    }

    /**
     * 预约订单的View findView
     */
    private void findNetCarAfterLayout(View view) {
        mPullToRefreshAfterList = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshAfterList);

        innerNoDataLayout = view.findViewById(R.id.innerNoDataLayout);
        mRecyclerView = mPullToRefreshAfterList.getRefreshableView();
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new NetCarAfterListAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status "1" means the booking is still open, so tapping grabs it by trip number;
                // status "2" opens the trip screen by order number; any other status does nothing.
                List<NetCarBookEntity> dataList = mAdapter.getDataList();
                if (dataList != null) {
                    NetCarBookEntity netCarBookEntity = dataList.get(position);
                    if (netCarBookEntity != null) {
                        if (netCarBookEntity.getStatus().equals("1")) { //收单
                            mPresenter.receiveBookOrder(netCarBookEntity.getTripNo(), NetCarActivity.this);
                        } else if (netCarBookEntity.getStatus().equals("2")) {//进入详情页
                            TripActivity.startThisActivity(mContext, "NetCar", netCarBookEntity.getOrderNo());
                        }
                    }

                }

            }
        });
        mPullToRefreshAfterList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Flags the upcoming bookListSuccess to mark the refreshed entries as seen before
                // recounting the badge.
                isClearCount = true;
                mPresenter.bookList(currentTab, NetCarActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });


        TextView          mInnerNoDataView = (TextView) innerNoDataLayout.findViewById(R.id.noDataTextView);
        ImageView         innerNoDateImg   = (ImageView) innerNoDataLayout.findViewById(R.id.noDataImageView);
        innerLoadingLayout = view.findViewById(R.id.innerLoadingLayout);
        ImageView innerLoadImg = (ImageView) innerLoadingLayout.findViewById(R.id.loadingImageView);
        // Requires the loading image drawable to be an AnimationDrawable; showLoadingLayout starts
        // it.
        loadingAnim = (AnimationDrawable) innerLoadImg.getDrawable();

        tvTab1 = view.findViewById(R.id.tvTab1);
        tvTab2 = view.findViewById(R.id.tvTab2);
        tvTab3 = view.findViewById(R.id.tvTab3);
        // Pre-selects the first tab to match currentTab's initial value of 1.
        tvTab1.setSelected(true);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NoDataBtn:  //无数据
                onRetryBookListClick();
                break;
            case R.id.btBackToMain: //返回今日
                selectNetCarNowTable();
                break;
            // Stops any speech before sending the stop-car request; shift state changes only when
            // stopCarSuccess runs.
            case R.id.btStopCar:  //收车
                CustomDialog.showDialog(this, "提示", "是否确认收车", "收车",
                        "点错了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TTSController.getInstance(mContext).stopSpeaking();
                                mPresenter.stopCar(NetCarActivity.this);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.btToHearOrder:  //出车以后进入听单页
                selectNetCarHearOrderTable();
                break;
            case R.id.btStopHearOrder: //听单页暂停听单
                // Toggles listening. While listening it pauses via stopHearOrder, and otherwise it
                // resumes through the same goCar request used to go on shift.
                TTSController.getInstance(mContext).stopSpeaking();
                //暂停听单
                if(isListener){
                    mPresenter.stopHearOrder(NetCarActivity.this);
                }else{
                    //开始听单
                    mPresenter.goCar(NetCarActivity.this);
                }
                break;
            case R.id.flNetCarAfterBtn: //底部预约按钮
                // Requests a fresh list, but first marks the entries already in the adapter as
                // seen and recounts them at once, so the badge drops to zero before the response
                // arrives.
                mPresenter.bookList(currentTab, this);
                if (mAdapter != null) {
                    setBookListShow(mAdapter.getDataList());
                    refreshBookListCount(mAdapter.getDataList());
                }

                selectNetCarAfterTable();
                break;
            case R.id.flNetCarNowBtn:  //底部今日按钮
                checkStyle();
                break;
            case R.id.llOrder:
                NetCarOrderListActivity.startThisActivity(this);  //订单列表
                break;
            case R.id.llSetting:  // 设置
                NetCarSettingActivity.startThisActivity(this);
                break;
            case R.id.llworkcard:  //电子工牌
                // The session token is passed as a query parameter to the work-card page.
                WebViewActivity.startThisActivity(this, "电子工牌", NetApi.H5.PLACE_ORDER_TOQRCODE + "?token=" + UserEntity.getInstance().getToken(), true);
                break;
            case R.id.tvBusiness: //业务更换
                // Tapping does nothing while the popup has no business types to offer.
                if (morePopWindow.getDataList() == null || morePopWindow.getDataList().size() == 0) {
                    return;
                }
                morePopWindow.showAsDropDown(tvBusiness, 0, -10);
                break;
            case R.id.tvGoCar:  // 出车
                // Without all permissions, the location permission is requested first; if it is
                // granted, the GPS service is started if needed and the active-trip check runs,
                // and if it is refused the missing-permission dialog is shown.
                if (!App.isAllGrant) {
                    locationPermission(new CommonCall() {
                        @Override
                        public void execute() {
                            if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
                                GPSService.startGPSService(mContext);
                            }
                            mPresenter.queryCurrentOrderByBusiness((NetCarActivity) mActivity);
                        }

                        @Override
                        public void failure() {
                            showMissingPermissionDialog();
                        }
                    });
                    return;
                }
                // The active-trip check answers with hasCurrentOrder or emptyCurrentOrder; only
                // emptyCurrentOrder goes on to the goCar request.
                mPresenter.queryCurrentOrderByBusiness(NetCarActivity.this);
                break;
            case R.id.tvTab1:
                changeTab(v, 1);
                break;
            case R.id.tvTab2:
                changeTab(v, 2);
                break;
            case R.id.tvTab3:
                changeTab(v, 3);
                break;
            default:
                break;
        }

    }


    /**
     * Tapping the tab already selected sends no request; otherwise all three tabs are cleared
     * before the tapped view is selected, so exactly one stays highlighted.
     */
    private void changeTab(View v, int tab) {
        if (currentTab != tab) {
            currentTab = tab;
            tvTab1.setSelected(false);
            tvTab2.setSelected(false);
            tvTab3.setSelected(false);
            v.setSelected(true);
            mPresenter.bookList(currentTab, this);   //预约列表请求
        }
    }


    /**
     * The "today" bottom button opens the listening panel after a successful go-car and the today
     * panel otherwise.
     */
    private void checkStyle() {
        if (currentNetCarStyle != STYLE_HEAR_ORDER) {
            //主页模式
            selectNetCarNowTable();
        } else {
            //听单模式
            selectNetCarHearOrderTable();
        }
    }

    /**
     * Highlights the "today" button too, since the listening panel stands in for the today panel
     * while on shift.
     */
    private void selectNetCarHearOrderTable() {
        tvNetCarNowBtn.setSelected(true);
        tvNetCarAfterBtn.setSelected(false);
        netCarLayout.setVisibility(View.GONE);
        netCarAfterLayout.setVisibility(View.GONE);
        netCarHearOrderLayout.setVisibility(View.VISIBLE);

    }

    private void selectNetCarAfterTable() {
        tvNetCarNowBtn.setSelected(false);
        tvNetCarAfterBtn.setSelected(true);
        netCarLayout.setVisibility(View.GONE);
        netCarAfterLayout.setVisibility(View.VISIBLE);
        netCarHearOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Besides showing the today panel, picks between the go-car button and the stop/listen row
     * from isGoCar and publishes isGoCar to DataPool.
     */
    private void selectNetCarNowTable() {
        tvNetCarNowBtn.setSelected(true);
        tvNetCarAfterBtn.setSelected(false);
        netCarLayout.setVisibility(View.VISIBLE);
        netCarAfterLayout.setVisibility(View.GONE);
        netCarHearOrderLayout.setVisibility(View.GONE);
        if(isGoCar){
            //听单中
            llGoCarLayout.setVisibility(View.VISIBLE);
            tvGoCar.setVisibility(View.GONE);
        }else{
            //未上班
            llGoCarLayout.setVisibility(View.GONE);
            tvGoCar.setVisibility(View.VISIBLE);
        }
        DataPool.getDataPool().setGoCar(isGoCar);
    }


    /**
     * Posted by showNoDataLayout. showContentLayout removes it, so a late one can't cover a list
     * loaded since.
     */
    private final Runnable showNoDataTask = new Runnable() {
        @Override
        public void run() {
            // Runs showContentLayout first to reset the other views, then hides the list so only
            // the no-data view remains.
            showContentLayout();
            innerLoadingLayout.setVisibility(View.GONE);
            mPullToRefreshAfterList.setVisibility(View.GONE);;
            innerNoDataLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void showNoDataLayout() {
        // Delays the no-data view by 500 ms; a showContentLayout within that time cancels it.
        mHandler.postDelayed(showNoDataTask,500);

    }

    @Override
    public void showLoadingLayout() {
        // Cancels any pending no-data task before switching to the loading view.
        showContentLayout();
        // The animation start is posted to the view's queue, so it runs after the visibility
        // changes below.
        innerLoadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        innerNoDataLayout.setVisibility(View.GONE);
        mPullToRefreshAfterList.setVisibility(View.GONE);
        innerLoadingLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showErrorLayout(String errorMsg) {
        innerLoadingLayout.setVisibility(View.GONE);
        mPullToRefreshAfterList.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);

    }

    @Override
    public void showContentLayout() {
        mHandler.removeCallbacks(showNoDataTask);
        innerLoadingLayout.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
        mPullToRefreshAfterList.setVisibility(View.VISIBLE);
    }

    @Override
    public void initNetCarMainSuccess(NetCarMainEntity result) {
        // A null result keeps the previous entity, so the labels below repeat the last known or
        // empty values.
        if (result != null) {
            netCarMainEntity = result;
        }
        //中间部分
        mPresenter.innerTodayBookList(NetCarActivity.this);  //初始化预约单数据
        mPresenter.bookList(currentTab, NetCarActivity.this); //初始化预约列表数据
        //听单部分
        tvOrderCount.setText("今日已" + netCarMainEntity.getTodayOrderSum() + "单");
        tvTodayOrder.setText(netCarMainEntity.getTodayOrderSum());
        tvTodayIncome.setText(netCarMainEntity.getTodayPriceSum());
        tvWorkTime.setText(netCarMainEntity.getTodayWorkTime());
    }


    @Override
    public void initNetCarMainError(HttpClientEntity entityBean) {

    }

    @Override
    public void goCarSuccess() {
        // If speaking fails, sample key 2 is played at the music stream's maximum volume and the
        // pool is rebuilt; the finally block updates shift state whichever way the prompt went.
        try{
            TTSController.getInstance(this).startSpeaking(getResources().getString(R.string.goCar));
        }catch(Exception e){
            if (soundPool != null) {
                AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                float       volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                soundPool.play(musicId.get(2), volume, volume, 1, 0, 1.0f);
                loadSound();
            }
        }finally{
            isGoCar = true;
            // Going on shift also starts listening and switches to the listening panel, whose
            // button and text follow isListener.
            isListener = true;
            currentNetCarStyle = STYLE_HEAR_ORDER;
            selectNetCarHearOrderTable();
            refreshHearOrderBtnStr();
            refreshListenText();
            DataPool.getDataPool().setGoCar(isGoCar);
        }
    }

    private void refreshListenText(){
        // Posted to the text view, so the text and animation change on its next turn in the main
        // loop.
        tvListenerAnim.post(new Runnable() {
            @Override
            public void run() {
                tvListenerAnim.setText(isListener?"听单中":"已暂停");
                if(isListener){
                    listenerOrderAnim.start();
                }else{
                    listenerOrderAnim.stop();
                }
            }
        });

    }

    private void refreshHearOrderBtnStr(){
        btStopHearOrder.setText(isListener?"暂停听单":"开始听单");
    }

    @Override
    public void goCarError(HttpClientEntity entityBean) {
        // Code ACCOUNT_FACE_RECOGNITION_STATUS_DISABLE opens face verification and retries goCar
        // only if verification succeeds. Code ACCOUNT_NO_PERMISSION shows no toast; any other code
        // shows the server message.
        if (entityBean.getCode() == ResultEnums.ACCOUNT_FACE_RECOGNITION_STATUS_DISABLE.getCode()) {
            FaceErrorActivity.startThisActivity(NetCarActivity.this, new CommonCallback() {
                @Override
                public void onSuccess(HttpClientEntity entityBean) {
                    mPresenter.goCar(NetCarActivity.this);
                }

                @Override
                public void onError(HttpClientEntity entityBean) {

                }
            });

        } else if(entityBean.getCode() != ResultEnums.ACCOUNT_NO_PERMISSION.getCode()){
            ToastUtil.showShort(entityBean.getMessage());
        }

    }

    @Override
    public void stopCarSuccess() {
        // Mirrors goCarSuccess with sample key 3 as the fallback, and clears both shift and
        // listening state before returning to the today panel.
        try{
            TTSController.getInstance(this).startSpeaking(getResources().getString(R.string.stopCar));
        }catch(Exception e){
            if (soundPool != null) {
                AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                float       volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                soundPool.play(musicId.get(3), volume, volume, 1, 0, 1.0f);
                loadSound();
            }
        }finally{
            isGoCar = false;
            isListener = false;
            currentNetCarStyle = STYLE_MAIN;
            selectNetCarNowTable();
            refreshHearOrderBtnStr();
            refreshListenText();
            DataPool.getDataPool().setGoCar(isGoCar);
        }
    }

    @Override
    public void stopCarError(HttpClientEntity entityBean) {
        // Code ACCOUNT_NO_PERMISSION is not shown to the user.
        if(entityBean.getCode() != ResultEnums.ACCOUNT_NO_PERMISSION.getCode()){
            ToastUtil.showShort(entityBean.getMessage());
        }
    }

    @Override
    public void stopHearOrderSuccess() {
        // Only listening stops: isGoCar and currentNetCarStyle stay, so the driver remains on the
        // listening panel with the resume label.
        isListener = false;
        refreshHearOrderBtnStr();
        refreshListenText();
    }

    @Override
    public void stopHearOrderError(HttpClientEntity entityBean) {
        if(entityBean.getCode() != ResultEnums.ACCOUNT_NO_PERMISSION.getCode()){
            ToastUtil.showShort(entityBean.getMessage());
        }
    }

    @Override
    public void todayBookListSuccess(NetCarTodayBookListEntity result) {
        // A null result or a null list reports zero trips and gives the adapter a null list.
        if (result != null && result.getList() != null) {

            tvAfterOrderCount.setText("温馨提示：您有" + result.getList().size() + "单预约出行");
        } else {
            tvAfterOrderCount.setText("温馨提示：您有0单预约出行");
        }
        mInnerAdapter.refreshData(result != null ? result.getList() : null);
        innerPullToRefreshAfterList.onRefreshComplete();
    }

    @Override
    public void bookListSuccess(NetCarBookListEntity result) {
        // Replaces any pending poll with one in 2 seconds, so a count check soon follows every
        // list load and the 10-second loop continues from there.
        mHandler.removeMessages(UPDATE_BOOKLIST);
        mHandler.sendEmptyMessageDelayed(UPDATE_BOOKLIST,2000);
        mAdapter.refreshData(result != null ? result.getList() : null);
        updateBookListCount(mAdapter.getDataList());
        mPullToRefreshAfterList.onRefreshComplete();
        // Only a null data list schedules the no-data view; an empty list keeps the list visible.
        if (mAdapter.getDataList() == null) {
            showNoDataLayout();
        }
    }

    @Override
    public void updateBookListCount(List<NetCarBookEntity> list) {
        if (isClearCount) {
            setBookListShow(list);
            isClearCount = false;
        }
        refreshBookListCount(list);
    }

    /**
     * Static debounce: once an announcement path runs it stays true for 5 seconds, blocking
     * further reservation prompts from any instance.
     */
    private static boolean isPlayBookSound = false;

    private void refreshBookListCount(List<NetCarBookEntity> list) {
        // A null list hides the badge and resets its text to "0".
        if (list == null) {
            tvAfterRedPoint.setVisibility(View.GONE);
            tvAfterRedPoint.setText("0");
            return;
        }
        Integer bookListCount = getNoShowBookListCount(list);

        tvAfterRedPoint.setVisibility(bookListCount == 0 ? View.GONE : View.VISIBLE);
        // Counts above 9 show "9+", e.g. 12 gives "9+" and 3 gives "3".
        tvAfterRedPoint.setText(bookListCount > 9 ? "9+" : bookListCount + "");
        // A voice prompt needs unseen entries, no debounce, this activity on top, no live-order
        // dialog showing, and a first entry not yet announced; only list.get(0) is ever announced.
        if (bookListCount > 0) {  //右上角提示播放声音
            if (isPlayBookSound) {
                return;
            }
            //当前页面不在栈顶
            if (!Util.isTopActivity(mContext, NetCarActivity.class.getName())) {
                return;
            }
            if(netCarHearOrderDialog.isShowing()){
                return;
            }
            try {
                NetCarBookEntity bookEntity = list.get(0);
                boolean          isPlay     = isBookListPlay(bookEntity);
                if(isPlay){
                    return;
                }
                // departTime is parsed as epoch milliseconds; the wording then says today,
                // tomorrow or the day after, or falls back to month and day.
                Date date  = new Date(NumberAgent.parserLong(bookEntity.getDepartTime()));

                String time = null;
                if (TimeUtil.isToday(date)) {
                    time = "预约订单，" +
                            TimeUtil.dateFormatToString(date, "HH时mm分") + "有乘客";
                } else if (TimeUtil.isTomorrow(date)) {
                    time = "预约订单，明天" + TimeUtil.dateFormatToString(date, "HH时mm分") + "有乘客";
                } else if(TimeUtil.isAfterTomorrow(date)){
                    time = "预约订单，后天" + TimeUtil.dateFormatToString(date, "HH时mm分") + "有乘客";
                } else {
                    time = "预约订单，" +
                            TimeUtil.dateFormatToString(date, "MM月dd日 HH时mm分") + "有乘客";
                }

                String startLocation = bookEntity.getDepartTitle();
                String endLocation   = bookEntity.getArriveTitle();
                // Distance is divided by 1000 into the spoken kilometre figure, e.g. "2500" gives
                // "2.5" and "3000" gives "3.0".
                String distance      = NumberAgent.parseDouble(list.get(0).getDistance()) / 1000 + "";
                String startStr      = time + "从" + startLocation + "到" + endLocation + "，行程约" + distance + "公里，请在预约大厅中抢单";
                TTSController.getInstance(this).startSpeaking(startStr);
                // Marks this trip as announced so later polls skip it, even after a restart, since
                // the flag is stored through PrefManager.
                setBookListPlay(bookEntity);
            } catch (Exception e) {
                // Any failure while building or speaking the prompt speaks a generic phrase
                // instead, when a pool exists, and rebuilds the pool; the trip is not marked as
                // announced on this path.
                if (soundPool != null) {
                    AudioManager mgr  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    float       volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    TTSController.getInstance(this).startSpeaking("有新预约订单了");
                    loadSound();
                }
            }
            // Reached after a spoken or fallback prompt; the early returns inside the try skip the
            // debounce.
            isPlayBookSound = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPlayBookSound = false;
                }
            }, 5000);

        }
    }


    /**
     * Counts entries whose "netCarBook-" + tripNo flag is unset; a trip number listed twice counts
     * twice. Never called with null here, since refreshBookListCount checks first.
     */
    public Integer getNoShowBookListCount(List<NetCarBookEntity> list) {
        int i = 0;
        for (NetCarBookEntity bookEntity : list) {
            Boolean isShow = PrefManager.getPrefBoolean("netCarBook-" + bookEntity.getTripNo(), false);
            if (!isShow) {
                i++;
            }
        }
        return i;
    }

    /**
     * Marks every entry as seen under the same key that getNoShowBookListCount reads; a null list
     * does nothing.
     */
    public void setBookListShow(List<NetCarBookEntity> list) {
        if (list == null) {
            return;
        }
        for (NetCarBookEntity bookEntity : list) {
            PrefManager.setPrefBoolean("netCarBook-" + bookEntity.getTripNo(), true);
        }
    }

    public void setBookListPlay(NetCarBookEntity bookEntity) {
        if (bookEntity == null) {
            return;
        }
        PrefManager.setPrefBoolean("netCarBookPlay-" + bookEntity.getTripNo(), true);
    }

    /**
     * A null entry counts as already announced, so refreshBookListCount returns without speaking.
     */
    public boolean isBookListPlay(NetCarBookEntity bookEntity) {
        if (bookEntity == null) {
            return true;
        }
        return PrefManager.getPrefBoolean("netCarBookPlay-" + bookEntity.getTripNo(), false);
    }

    @Override
    public void todayBookListError(String msg) {
        // Errors on either list only end the pull-to-refresh spinner; the previous data stays.
        innerPullToRefreshAfterList.onRefreshComplete();
    }

    @Override
    public void bookListError(String msg) {
        mPullToRefreshAfterList.onRefreshComplete();

    }

    @Override
    public void receiveOrderSuccess(ReceiveSuccessEntity result) {
        // A successful grab opens the trip screen for the order number the server returned.
        TripActivity.startThisActivity(mContext, "NetCar", result.getOrderNo());
    }

    @Override
    public void orderByUserCancel() {
        // Shown when the passenger cancelled the trip; the button only closes the dialog.
        CustomDialog.showOneButtonDialog(this, "提示", "非常抱歉，用户已取消了本次行程", "知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void orderByRob() {
        // Shown when another driver took the order first; the button only closes the dialog.
        CustomDialog.showOneButtonDialog(this, "提示", "手慢了,订单已被抢走", "知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void receiveBookOrderSuccess(ReceiveSuccessEntity result) {
        // Reloads both lists so a grabbed booking shows as the driver's own.
        mPresenter.innerTodayBookList(NetCarActivity.this);  //初始化预约单数据
        mPresenter.bookList(currentTab, NetCarActivity.this); //初始化预约列表数据
    }

    @Override
    public void hasCurrentOrder(final String orderNo) {
        // An active trip blocks going on shift; the dialog button opens that trip, and no goCar
        // request is sent.
        CustomDialog.showOneButtonDialog(this, "提升", "当前已有正在进行中的行程", "查看",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripActivity.startThisActivity(mContext, "NetCar", orderNo);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void emptyCurrentOrder() {
        // No active trip, so the go-car request is sent; its result arrives in goCarSuccess or
        // goCarError.
        mPresenter.goCar(NetCarActivity.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (listenerOrderAnim != null) {
            // The listening animation runs only while the window has focus and listening is on.
            if(hasFocus && isListener){
                listenerOrderAnim.start();
            }else{
                listenerOrderAnim.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears all pending messages and runnables first, ending the poll loop, the delayed
        // no-data view and the debounce reset.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.stopCar();
        super.onDestroy();
        // Matches the register call in permissionAuthSuccess.
        EventBus.getDefault().unregister(this);

        if (listenerOrderAnim != null) {
            listenerOrderAnim.stop();
            listenerOrderAnim = null;
        }
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Plain onEvent runs on the thread that posted the event; it sends the go-car request.
     */
    public void onEvent(NetCarGoCarEvent event) {
        mPresenter.goCar(NetCarActivity.this);
    }

    public void onEventMainThread(TakeOrderFailedEvent event) {
        ToastUtil.showShort("抢单失败");
    }

    public void onEventMainThread(HearOrderEvent event){
        // Live orders are ignored while listening is paused or off shift, and a trip whose
        // "showTrip-" + tripNo flag is set is skipped.
        if(!isListener){
            return;
        }
        Boolean isShow = PrefManager.getPrefBoolean("showTrip-" + event.data.getData().getTripNo(), false);
        if(isShow){
            return;
        }
        String distance = (NumberAgent.parseDouble(event.data.getData().getDistance()) / 1000) + "";
        // With no dialog showing, current speech is cut off, the new order is spoken, and the
        // dialog is filled with the countdown seconds from the main data before it is shown.
        if(!netCarHearOrderDialog.isShowing()){
            try {
                TTSController.getInstance(this).stopSpeaking();
                TTSController.getInstance(this).startSpeaking("即时订单，现在有乘客从" + event.data.getData().getStartLocation() + "到" + event.data.getData().getEndLocation() + "，行程约" + distance + "公里");
            }catch (Exception e){
                if (soundPool != null) {
                    AudioManager mgr  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    float       volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    TTSController.getInstance(this).startSpeaking("有新即时订单了");
                    loadSound();
                }
            }finally{
                // In finally, so the dialog opens even if both the prompt and its fallback fail;
                // accepting sends the take request over the WebSocket and closes it.
                netCarHearOrderDialog.initData(event.data, netCarMainEntity.getCountdownSeconds(), new NetCarHearOrderDialog.TakeOrderListener() {
                    @Override
                    public void receiverOrder(NetCaHearOrderEntity data) {
                        WebSocketRequest.takeOrder(data);
                        netCarHearOrderDialog.dismiss();
                    }
                });
                netCarHearOrderDialog.show();
            }
        }else{
            // While a dialog is already up, the new order goes to it through next() without
            // speaking.
            netCarHearOrderDialog.next(event.data, netCarMainEntity.getCountdownSeconds(), new NetCarHearOrderDialog.TakeOrderListener() {
                @Override
                public void receiverOrder(NetCaHearOrderEntity data) {
                    WebSocketRequest.takeOrder(data);
                    netCarHearOrderDialog.dismiss();
                }
            });
        }
    }

    public void onEventMainThread(HearOrderSuccessEvent event){
        // Code 0 means the take succeeded: speech stops and the trip screen opens; any other code
        // goes to the dialog's takeError.
        if(event.data.getCode() == 0){
            TTSController.getInstance(mContext).stopSpeaking();
            TripActivity.startThisActivity(mContext, "NetCar", event.data.getData().getOrderNo());
        }else{
            netCarHearOrderDialog.takeError(event.data);
        }
    }

    public void onEvent(BackAppEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms; a slower press shows the toast again and
        // restarts the window.
        double time = System.currentTimeMillis() - exitTime;
        if (time > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void checkNetWork() {
        // Offline at startup or on return to the foreground, a dialog offers the system wireless
        // settings.
        if (!Util.isNetworkConnected(App.getContext())) {
            CustomDialog.showDialog(this, "提示", "未连接网络，请检查WIFI或网络是否开启", "设置", "取消",
                    new DialogInterface.OnClickListener() {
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
     * 切换前台
     */
    @Override
    protected void onForeGround() {
        super.onForeGround();
        checkNetWork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, then lets SchemeUtil
        // act on it.
        setIntent(intent);
        SchemeUtil.handlerIntent(NetCarActivity.this, intent);

    }

    private void updateBookListCount() {
        // While logged out no request is sent, but the next poll is still scheduled, so the loop
        // keeps running.
        if (!UserEntity.isLogout()) {
            mPresenter.updateBookListCount(currentTab, this);
        }
        sendHandlerMessageDelay(UPDATE_BOOKLIST, UPDATE_BOOKLIST_TIME);

    }

    /**
     * 重新开启定时器
     *
     * @param what  handle事件
     * @param delay 时延
     */
    protected void sendHandlerMessageDelay(int what, int delay) {
        // Removing pending messages of the same code first keeps at most one poll queued; msg.obj
        // carries the delay, which handleMessage does not read.
        mHandler.removeMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = delay;
        mHandler.sendMessageDelayed(msg, delay);
    }

    private void onRetryBookListClick() {
        // Retries the list request for the tab currently selected.
        mPresenter.bookList(currentTab, this);
    }
}
