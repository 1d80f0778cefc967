/*
 * Settings screen that binds stored preferences to switches, opens the guide, legal, keep-alive
 * and emergency-contact screens, checks for updates, offers a call to customer service and runs
 * logout. onCreate builds the presenter, registers with EventBus, finds the views, fills them from
 * preferences and the current user, and attaches the switch listeners last. Voice and navigation
 * switch changes write their preference at once, while the power switch opens a
 * battery-optimization screen and re-reads the real state afterwards. Logout takes two steps:
 * confirming the dialog sets isExitUser and starts a device unbind, and a later CloseOpenEvent
 * with state 0 triggers the server logout, after which the screen opens login and finishes.
 */
package com.quadarex.driver.view.business.inter.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.RoleListEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.CloseOpenEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.permission.PermissionCalls;
import com.quadarex.driver.permission.PowerPermissionsActivity;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.contact.EmergencyContactActivity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class InterSettingActivity extends SecondaryActivity implements View.OnClickListener,InterSettingView {
    /**
     * Set only after the user confirms logout. It gates onEventMainThread, so a CloseOpenEvent
     * alone does not log the user out.
     */
    private boolean isExitUser = false;
    private InterSettingPresenter mPresenter;

    private View btLogout;
    private TextView tvVersionName;
    private TextView tvCustomerNumber;
    private LinearLayout llUserGuide;
    private LinearLayout llLegal;
    private LinearLayout llVersion;
    private LinearLayout llDriverLayout;
    private SwitchButtonView switchVoice;
    private SwitchButtonView switchNavi;
    private SwitchButtonView switchPower;
    private LinearLayout llDeamonProtect;
    private TextView tvNaviSetting;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, InterSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleView("设置", null);

        mPresenter = new InterSettingPresenter(this);

        // Registered here and unregistered in onDestroy; this registration lets onEventMainThread
        // receive CloseOpenEvent.
        EventBus.getDefault().register(this);

        // The views must be found before the init calls, because each of those calls writes to
        // these fields.
        assignViews();
        checkLayout();
        initVoice();
        initNaviSetting();
        initVersion();
        initPower();
        // The listeners are attached only after every switch has been given its stored initial
        // state.
        initSwitchListener();

        tvCustomerNumber.setText(CommonConfigEntity.getInstance().getCustomerTel());
    }

    private void checkLayout() {
        // The driver-only section is hidden unless the user holds a driver role.
        llDriverLayout.setVisibility(checkDriverPermission() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when any role of the current user has type "0". A missing user, a null role
     * list or an empty one gives false. The loop keeps going after a match, which does not change
     * the result.
     */
    private boolean checkDriverPermission() {
        boolean isDriver = false;
        UserEntity userEntity = UserEntity.getInstance();
        if (userEntity != null) {
            List<RoleListEntity> roles = UserEntity.getInstance().getRoleList();
            if (roles != null && roles.size() > 0) {
                for (RoleListEntity item : roles) {
                    if (item.getRoleType().equals("0")) {
                        isDriver = true;
                    }
                }
            }
        }
        return isDriver;
    }

    private void initSwitchListener() {
        switchNavi.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean status) {
                // Stores the new state and re-runs initNaviSetting so the hint text follows it;
                // that call leaves the switch alone because the switch already matches.
                PrefManager.setPrefBoolean("pref_key_setting_navi", status);
                initNaviSetting();
            }
        });
        switchVoice.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean status) {
                // Only turning voice on speaks a confirmation; turning it off just stores the
                // preference.
                PrefManager.setPrefBoolean("IS_OPEN_VOICE", status);
                if (status) {
                    TTSController.getInstance(InterSettingActivity.this).startSpeaking(getResources().getString(R.string.openVoice));
                }
            }
        });
        switchPower.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean status) {
                // Turning the switch off does nothing here. Turning it on opens the battery
                // setting, and initPower then sets the switch from the real state.
                if (status) {
                    goPowerSetting();
                }
            }
        });
    }

    /**
     * 跳转电量优化，默认取消优化
     */
    private void goPowerSetting() {
        // Both outcomes call initPower, so the switch is re-synced whether or not the exemption
        // was granted.
        PowerPermissionsActivity.goDefaultPowerSetting(this, new PermissionCalls.RequestCallBack() {
            @Override
            public void success() {
                initPower();
            }

            @Override
            public void failure() {
                initPower();
            }
        });
    }

    /**
     * 跳转电量优化，品牌化手机电量优化界面
     */
    private void goBrandSetting() {
        PowerPermissionsActivity.goPowerSetting(this);
    }

    private void initNaviSetting() {
        // Defaults to on when nothing is stored. setEnable is skipped when the switch already
        // shows this state, as it does when this runs from the switch's own listener.
        boolean status = PrefManager.getPrefBoolean("pref_key_setting_navi", true);
        tvNaviSetting.setText(status ? "打开后，导航时将提示是否使用第三方地图导航系统" : "关闭后，导航时将不再提示是否使用第三方导航系统");
        if (switchNavi.getEnable() != status) {
            switchNavi.setEnable(status);
        }
    }

    private void initVoice() {
        // Voice defaults to on when no preference is stored.
        boolean status = PrefManager.getPrefBoolean("IS_OPEN_VOICE", true);
        switchVoice.setEnable(status);
    }

    private void initPower() {
        // The shown value comes from the battery-optimization check, not from a preference, and
        // setStatus always receives the opposite of the enable value.
        if (isIgnoringBatteryOptimizations()) {
            switchPower.setEnableNoChange(true);
            switchPower.setStatus(false);
        } else {
            switchPower.setEnableNoChange(false);
            switchPower.setStatus(true);
        }
    }

    private void assignViews() {
        llUserGuide = (LinearLayout) findViewById(R.id.llUserGuide);
        llLegal = (LinearLayout) findViewById(R.id.llLegal);
        switchVoice = (SwitchButtonView) findViewById(R.id.switchVoice);
        llVersion = (LinearLayout) findViewById(R.id.llVersion);
        llDriverLayout = (LinearLayout) findViewById(R.id.llDriverLayout);
        btLogout = findViewById(R.id.btLogout);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvNaviSetting = (TextView) findViewById(R.id.tvNaviSetting);
        switchNavi = (SwitchButtonView) findViewById(R.id.switchNavi);
        tvCustomerNumber = (TextView) findViewById(R.id.tvCustomerNumber);
        switchPower = (SwitchButtonView) findViewById(R.id.switchPowerService);
        llDeamonProtect = (LinearLayout) findViewById(R.id.llDeamonProtect);

        // The three switches get this click listener, but onClick has no case for them, so their
        // changes arrive only through the status listeners.
        switchVoice.setOnClickListener(this);
        switchNavi.setOnClickListener(this);
        llUserGuide.setOnClickListener(this);
        llLegal.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        tvCustomerNumber.setOnClickListener(this);
        switchPower.setOnClickListener(this);
        llDeamonProtect.setOnClickListener(this);
        findViewById(R.id.llEmergencyContact).setOnClickListener(this);
    }

    public void initVersion() {
        // Builds V<name>_<environment>_<code>, where an empty stored address counts as release.
        // For example, name 2.1.0 and code 37 give V2.1.0_release_37.
        String environment = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(environment)) {
            environment = "release";
        }
        String versionName = "V" + Util.getAppVersionName(App.getContext()) + "_" + environment + "_" + Util.getAppVersionCode(this);
        tvVersionName.setText(versionName);
    }

    /**
     * EventBus calls this on the main thread. The server logout is sent only for state 0 after a
     * confirmed logout; any other state, or an unconfirmed screen, is ignored.
     */
    public void onEventMainThread(CloseOpenEvent event) {
        if (event.getState() == 0 && isExitUser) {
            mPresenter.logout(InterSettingActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llUserGuide://使用指南
                WebViewActivity.startThisActivity(this, "使用指南", NetApi.H5.USER_GUIDE);
                break;
            case R.id.llLegal://法律条款
                WebViewActivity.startThisActivity(this, "法律条款", NetApi.H5.LEGAL_CLAUSE);
                break;
            case R.id.llVersion://版本更新
                mPresenter.checkVersion();
                break;
            case R.id.llDeamonProtect://进程保活
                WebViewActivity.startThisActivity(this, "进程保护设置", NetApi.H5.DEAMON_PROTECTING);
                break;
            case R.id.llEmergencyContact://紧急联系人
                EmergencyContactActivity.startThisActivity(this);
                break;
            case R.id.btLogout:
                // Confirming only sets the flag and starts the device unbind; the actual logout
                // waits for the CloseOpenEvent.
                CustomDialog.showDialog(this, "提示", "确定退出登录", "确定退出", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isExitUser = true;
                        InitService.startUnBindDevice(App.getContext(), 1);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tvCustomerNumber://拨打客服电话
                CustomDialog.showDialog(this, "提示", "是否拨打客服电话？", "拨打", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TelPhoneHelper.callCustomerTel(InterSettingActivity.this);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logoutSuccess() {
        // Called by the presenter after the server logout succeeds and the user info is cleared.
        // It passes 4 to CountManager, opens login, posts BackAppEvent and closes this screen.
        CountManager.onEvent(4);
        LoginActivity.startThisActivity(InterSettingActivity.this);
        EventBus.getDefault().post(new BackAppEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
