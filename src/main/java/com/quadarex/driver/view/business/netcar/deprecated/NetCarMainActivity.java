/*
 * Driver home screen for the ride-hailing business. It shows the provider name, avatar, masked
 * phone number and current business type, and links to the order-taking, order-list and settings
 * screens. On creation it registers with EventBus, handles any scheme in the launching Intent,
 * asks for missing location permissions, and checks GPS and network. Returning to the foreground
 * rechecks the network, and each resume rebuilds the business picker and starts GPSService if it
 * is not running. A BackAppEvent or a second back press within two seconds closes it, and
 * onDestroy unregisters from EventBus to match onCreate.
 */
package com.quadarex.driver.view.business.netcar.deprecated;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.netcar.main.NetCarActivity;
import com.quadarex.driver.view.business.netcar.order.NetCarOrderListActivity;
import com.quadarex.driver.view.business.netcar.setting.NetCarSettingActivity;
import com.quadarex.driver.view.custom.MarqueeTextView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.popuwindow.SelectBusinessPopWindow;

import de.greenrobot.event.EventBus;

/**
 * 网约车主界面
 */
@Deprecated
public class NetCarMainActivity extends BaseActivity implements NetCarMainView, View.OnClickListener {

    private LinearLayout activityInterMain;//主页Ll
    /**
     * Time in milliseconds of the last hinted back press; starting at 0 means the first press
     * always shows the hint rather than exiting.
     */
    private double exitTime;//返回标志位
    private NetCarMainPresenter mPresenter;//主Presenter

    private RelativeLayout titleLayout;//标题RL
    private MarqueeTextView tvTitle;//标题文本
    private ImageView ivDriverHeadPic;//司机头像
    private TextView tvDriverNumber;//司机手机号
    private LinearLayout llGoCar;//前往接单LL
    private ImageView ivIcon;//接单图标
    private TextView tvWaitExecuteOrderNumber; // 待执行订单文本
    private TextView tvText; //订单数文本
    private TextView tvOrderNumber; //订单数
    private LinearLayout llSetting;//设置LL
    private LinearLayout llOrder;//订单

    private TextView tvBusiness;//切换业务
    private SelectBusinessPopWindow morePopWindow;//选择业务Pop

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, NetCarMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_main);
        assignViews();
        mPresenter = new NetCarMainPresenter(this);
        tvTitle.setText(UserEntity.getInstance().getProviderName());
        ImageLoadFactory.getInstance().loadImage(UserEntity.getInstance().getAvatar(),ivDriverHeadPic,ImageLoadUtil.getDefaultDriverImageOptions());
        String phone = UserEntity.getInstance().getMobile();
        // Numbers longer than 10 characters keep the first three characters and everything from
        // index 7 on, so "abcdefghijk" becomes "abc****hijk"; shorter ones are shown unchanged.
        // getMobile must not return null at this point.
        if (phone.length() > 10){               //如果手机号大于10位，则中间四位的显示为“*”
            phone = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
        }
        tvDriverNumber.setText(phone);
        tvBusiness.setText(UserEntity.getInstance().getCurTypeName());
        // Registered here and released in onDestroy; onEvent relies on this registration to
        // receive BackAppEvent.
        EventBus.getDefault().register(this);
        // Passes the launching Intent so a scheme link that opened the screen is handled;
        // onNewIntent does the same for later Intents.
        SchemeUtil.handlerIntent(this, getIntent());
        initPermission();
        Util.checkGpsIsOpen(this);
        checkNetWork();
    }

    /**
     * Runs when the app comes back to the front, so a connection lost while away is reported
     * again.
     */
    @Override
    protected void onForeGround() {
        super.onForeGround();
        checkNetWork();
    }

    /**网络检查并提示*/
    private void checkNetWork() {
        // The dialog appears only when no connection is found, offering the wireless settings
        // screen or a plain dismissal.
        if (!Util.isNetworkConnected(App.getContext())){
            CustomDialog.showDialog(this, "提示", "未连接网络，请检查WIFI或网络是否开启", "设置", "取消",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));//直接跳转到网络设置界面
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

    /**初始化权限*/
    private void initPermission() {
        // Works out which location permissions are missing and, only if any are, opens
        // PermissionsActivity for just those with request code 39321.
        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.getInstance().requestLocationPermissions())) {      //检查定位权限
            PermissionsActivity.startActivityForResult(this, 39321,
                    PermissionsManager.getInstance().lackPermissions(PermissionsManager.getInstance().requestLocationPermissions()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest Intent instead of the one that
        // first created the activity.
        setIntent(intent);
        SchemeUtil.handlerIntent(this, intent);
    }

    /**
     * 关联视图
     */
    private void assignViews() {
        activityInterMain = (LinearLayout) findViewById(R.id.activity_inter_main);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        tvTitle = (MarqueeTextView) findViewById(R.id.tvTitle);
        ivDriverHeadPic = (ImageView) findViewById(R.id.ivDriverHeadPic);
        tvDriverNumber = (TextView) findViewById(R.id.tvDriverNumber);
        llGoCar = (LinearLayout) findViewById(R.id.llGoCar);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvWaitExecuteOrderNumber = (TextView) findViewById(R.id.tvWaitExecuteOrderNumber);
        tvText = (TextView) findViewById(R.id.tvText);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        llSetting = (LinearLayout) findViewById(R.id.llSetting);
        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        llSetting.setOnClickListener(this);
        llGoCar.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        // The business picker is built once the views are bound, since it is anchored under
        // tvBusiness.
        initPopWindow();
    }

    /**设置更多pop*/
    private void initPopWindow() {
        morePopWindow = new SelectBusinessPopWindow.Builder(this).create().builder();
        // Registers this activity as the picker's listener.
        morePopWindow.commonProcessListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker is recreated on every resume while a user instance exists, so its business
        // list reflects the current user.
        if (UserEntity.getInstance() != null) {
            initPopWindow();
        }
        // Starts the GPS service only when it is not already running.
        if (!Util.isServiceWork(mContext, GPSService.class.getName())) {
            GPSService.startGPSService(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llGoCar:
                NetCarActivity.startThisActivity(this);
                break;
            case R.id.llOrder:
                NetCarOrderListActivity.startThisActivity(this);
                break;
            case R.id.llSetting:
                NetCarSettingActivity.startThisActivity(this);
                break;
            case R.id.tvBusiness:
                // The picker is shown only when it holds at least one business; it drops below
                // tvBusiness, shifted up by 10 pixels.
                if (morePopWindow.getDataList() != null && morePopWindow.getDataList().size() != 0) {
                    morePopWindow.showAsDropDown(tvBusiness, 0, -10);
                }
                break;
        }
    }

    /**
     * EventBus calls this for each posted BackAppEvent while registered, closing this screen.
     */
    public void onEvent(BackAppEvent event) {
        this.finish();
    }

    //退出程序提示
    @Override
    public void onBackPressed() {
        // Example: a press at t=5000 with exitTime 0 shows the hint and stores 5000; a press at
        // 6500 is 1500 apart and finishes, while one at 7500 would show the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
