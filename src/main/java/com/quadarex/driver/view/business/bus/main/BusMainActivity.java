/*
 * Home screen for a bus driver. It shows the business type, provider name, avatar and phone, opens
 * ticket checking, settings or a business-switch popup, and toggles GPS upload. The upload choice
 * is stored in the boolean preference pref_key_bus_upload_gps. The switch writes that preference,
 * and onResume reads it back to start or stop GPSService. The activity is registered with EventBus
 * from onCreate until onDestroy, and any posted BackAppEvent finishes it; logout closes it this
 * way after opening the login screen.
 */
package com.quadarex.driver.view.business.bus.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.manager.ADHelper;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.bus.list.BusListActivity;
import com.quadarex.driver.view.business.bus.setting.BusSettingPresenter;
import com.quadarex.driver.view.business.bus.setting.BusSettingView;
import com.quadarex.driver.view.business.bus.setting.BusSettingsActivity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.custom.MarqueeTextView;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.popuwindow.SelectBusinessPopWindow;

import de.greenrobot.event.EventBus;

public class BusMainActivity extends BaseActivity implements View.OnClickListener, BusSettingView {

    private TextView tvBusiness;
    private MarqueeTextView tvTitle;
    private ImageView ivDriverHeadPic;
    private TextView tvDriverName;
    private RelativeLayout llCheckTicket;
    private SwitchButtonView switchUploadGps;
    private RelativeLayout llSetting;
    /**
     * Makes the first afterGpsAuth call after initData skip the toast, so restoring the saved
     * switch state is not reported as a user action. Every later call shows a toast.
     */
    private boolean isInitVoiceSetting = true;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;
    private SelectBusinessPopWindow morePopWindow;
    private BusSettingPresenter logoutPresenter;//退出登录
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, BusMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_main);
        //禁止手势侧滑返回
        setSwipeBackEnable(false);
        //注册EventBus事件
        EventBus.getDefault().register(this);

        // Views must be bound before permissionAuthSuccess, because initData writes into
        // tvBusiness and the GPS switch.
        initViews();
        SchemeUtil.handlerIntent(this, getIntent());
        logoutPresenter=new BusSettingPresenter(this);
        permissionAuthSuccess();
    }


    /**
     * Runs once from onCreate. It fills the views from the user data, then prompts about GPS and
     * checks for updates and ad configuration.
     */
    private void permissionAuthSuccess() {
        initData();
        //检测GPS是否开启
        Util.checkGpsIsOpen(this);
        //检查更新
        UpdateHelper.getInstance().requestUpdateDataSilence(this);
        //检测广告配置
        ADHelper.checkAd(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, then handles its
        // scheme the same way onCreate does.
        setIntent(intent);
        //处理scheme
        SchemeUtil.handlerIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserEntity.getInstance() != null) {
            initUserInfo();
        }
        // Runs on every resume so the GPS service again matches the stored choice, whatever
        // changed it while the screen was away.
        setGpsService(PrefManager.getPrefBoolean("pref_key_bus_upload_gps", false));
    }

    private void initViews() {
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        tvTitle = (MarqueeTextView) findViewById(R.id.tvTitle);
        ivDriverHeadPic = (ImageView) findViewById(R.id.ivDriverHeadPic);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        llCheckTicket = (RelativeLayout) findViewById(R.id.llCheckTicket);
        switchUploadGps = (SwitchButtonView) findViewById(R.id.switchUploadGps);
        llSetting = (RelativeLayout) findViewById(R.id.llSetting);

        llCheckTicket.setOnClickListener(this);
        switchUploadGps.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean isOpen) {
                // Turning upload on needs location permission. When not all permissions are
                // granted it asks first, and a denial turns the switch back off and stores false.
                // Turning it off never asks.
                if (isOpen) {
                    if (!App.isAllGrant) {
                        locationPermission(new CommonCall() {
                            @Override
                            public void execute() {
                                afterGpsAuth(true);
                            }

                            @Override
                            public void failure() {
                                switchUploadGps.setEnable(false);
                                afterGpsAuth(false);
                            }
                        });
                    } else {
                        afterGpsAuth(isOpen);
                    }
                } else {
                    afterGpsAuth(isOpen);
                }
            }
        });
        llSetting.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        initPopWindow();
    }

    /**
     * 授权后
     *
     * @param isOpen
     */
    private void afterGpsAuth(boolean isOpen) {
        // The choice is persisted first, so the next onResume restores the same service state.
        PrefManager.setPrefBoolean("pref_key_bus_upload_gps", isOpen);
        if (isInitVoiceSetting) {
            isInitVoiceSetting = false;
        } else {
            ToastUtil.showShort(isOpen ? "您已开始上传班车位置" : "您已停止上传班车位置");
        }
        setGpsService(isOpen);
    }

    private void initPopWindow() {
        morePopWindow = new SelectBusinessPopWindow
                .Builder(this)
                .create()
                .builder();
        morePopWindow.commonProcessListener(this);
    }

    /**
     * Starts GPSService only when it is not already running, so the call from every onResume does
     * not start it twice. Stopping is requested on every call with false.
     */
    private void setGpsService(boolean isOpen) {
        if (isOpen) {
            if (!Util.isServiceWork(this, GPSService.class.getName())) {
                GPSService.startGPSService(this);
            }
        } else {
            GPSService.stopGPSService(this);
        }
    }

    private void initData() {
        //初始化数据
        tvBusiness.setText(UserEntity.getInstance().getCurTypeName());
        // Re-armed just before setEnable, so a change callback caused by restoring the saved value
        // shows no toast.
        isInitVoiceSetting = true;
        switchUploadGps.setEnable(PrefManager.getPrefBoolean("pref_key_bus_upload_gps", false));
        initUserInfo();

    }

    private void initUserInfo() {
        if (UserEntity.getInstance() != null) {
            initPopWindow();
            // The avatar is loaded only for a non-empty URL; otherwise the image view is left as
            // it is.
            if (!TextUtils.isEmpty(UserEntity.getInstance().getAvatar()))
                //司机头像
                ImageLoadFactory.getInstance().loadImage(UserEntity.getInstance().getAvatar(), ivDriverHeadPic, ImageLoadUtil.getDefaultDriverImageOptions());
            //司机手机号
            tvDriverName.setText(UserEntity.getInstance().getMobile() + "，您好");
            //服务商名称
            tvTitle.setText(UserEntity.getInstance().getProviderName());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBusiness:
                // With an empty or missing business list there is nothing to switch to, so the
                // popup stays hidden. Otherwise it drops below tvBusiness, shifted up by 10
                // pixels.
                if (morePopWindow.getDataList() == null || morePopWindow.getDataList().size() == 0) {
                    return;
                }
                morePopWindow.showAsDropDown(tvBusiness, 0, -10);
                break;
            case R.id.llCheckTicket:
                BusListActivity.startThisActivity(this);
                break;
            case R.id.llSetting:
                BusSettingsActivity.startThisActivity(this);
                break;
        }
    }


    /**
     * Finishes this screen for any BackAppEvent, including the one this class posts itself in
     * logoutSuccess.
     */
    public void onEvent(BackAppEvent backAppEvent) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A first press at 10000 ms shows the hint and records
        // 10000. A second press at 11500 ms gives 1500, which is not over 2000, so the activity
        // finishes. A press at 12500 ms would instead show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 退出登录成功
     */
    @Override
    public void logoutSuccess() {
        // Counts event 4, opens login, then posts BackAppEvent so every subscribed screen
        // finishes; finish follows for this one.
        CountManager.onEvent(4);
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        finish();
    }
}
