/*
 * Settings screen that links stored preferences to three switches, shows the version and
 * customer-service number, and sends row taps to web pages, other screens, the update check or
 * confirmation dialogs. onCreate builds the presenter, binds views in initView, then fills them in
 * initData and initPower. That order matters because initSetting and initPower use the switch and
 * text fields that initView assigns. Switch listeners write straight to PrefManager. Logout goes
 * through ProjectSettingPresenter, which calls back logoutSuccess to open the login screen, post a
 * BackAppEvent and finish this screen.
 */
package com.quadarex.driver.view.business.car.setting.project;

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
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.permission.PermissionCalls;
import com.quadarex.driver.permission.PowerPermissionsActivity;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.contact.EmergencyContactActivity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class ProjectSettingActivity extends SecondaryActivity implements View.OnClickListener,ProjectSettingView {

    private ProjectSettingPresenter mPresenter;
    private SwitchButtonView switchVoice;
    private SwitchButtonView switchNavi;
    private SwitchButtonView switchPower;
    private TextView tvNaviDesc, tvVersionName, tvCustomerNumber;
    private LinearLayout llDeamonProtect;
    /**
     * Stays true until the voice listener has run once, so that first callback stores the
     * preference but speaks nothing; later callbacks that turn voice on speak the confirmation.
     */
    private boolean isInitVoiceSetting = true;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, ProjectSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_setting);
        // The Activity serves as the presenter's Context here and is passed again as its
        // ProjectSettingView on logout.
        mPresenter = new ProjectSettingPresenter(this);
        setTitleView("设置", null);
        // Must run before initData and initPower, which use the switch and text fields assigned
        // here.
        initView();
        initData();
        initPower();
    }

    private void initData() {
        initSetting();
        initVersion();
        tvCustomerNumber.setText(CommonConfigEntity.getInstance().getCustomerTel());
    }

    /**
     * Builds the version label as "V" + version name + "_" + server tag + "_" + version code; for
     * example, version name 3.1.0, no stored address and code 42 give "V3.1.0_release_42".
     */
    private void initVersion() {
        String temp = "V" + Util.getAppVersionName(App.getContext());
        String testSwitch = PrefManager.getPrefString("pref_key_http_address", "");

        String serverStatus = "";
        // A missing or empty address preference (default "") shows "release"; any stored value is
        // shown in its place.
        if (TextUtils.isEmpty(testSwitch)) {
            serverStatus= "release";
        }else {
            serverStatus = testSwitch;
        }

        temp = temp + "_" + serverStatus +"_" + Util.getAppVersionCode(this);

        tvVersionName.setText(temp);
    }

    /**
     * The voice and navi switches save their state as soon as it changes; the power switch acts
     * only when turned on.
     */
    public void initView() {
        tvNaviDesc = (TextView) findViewById(R.id.tvNaviDesc);
        tvVersionName = findViewById(R.id.tvVersionName);
        tvCustomerNumber = findViewById(R.id.tvCustomerNumber);
        llDeamonProtect = findViewById(R.id.llDeamonProtect);

        switchVoice = findViewById(R.id.switchVoice);
        switchVoice.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean enable) {
                // Saved before the speaking check, so the preference follows the switch even on
                // the first, silent callback.
                PrefManager.setPrefBoolean("IS_OPEN_VOICE", enable);
                // Speaks the confirmation only when voice is turned on and this is not the first
                // callback.
                if (enable&&!isInitVoiceSetting) {
                    TTSController.getInstance(ProjectSettingActivity.this).startSpeaking(getResources().getString(R.string.openVoice));
                }
                isInitVoiceSetting = false;
            }
        });

        switchNavi = findViewById(R.id.switchNavi);
        switchNavi.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {

            @Override
            public void enableStatusChange(boolean enable) {
                // Same key that initSetting reads, so both must keep the same name.
                PrefManager.setPrefBoolean("pref_key_setting_navi", enable);
                processNaviDesc(enable);
            }
        });

        switchPower = findViewById(R.id.switchPowerService);
        switchPower.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean enable) {
                if (enable) {
                    // goPowerSetting re-reads the battery-optimization state afterwards, whatever
                    // the outcome.
                    goPowerSetting();
                }
            }
        });

        // All these rows share this Activity's onClick, which branches on the view id.
        tvCustomerNumber.setOnClickListener(this);
        findViewById(R.id.llUserGuide).setOnClickListener(this);
        findViewById(R.id.llLegal).setOnClickListener(this);
        findViewById(R.id.llProtocol).setOnClickListener(this);
        findViewById(R.id.btLogout).setOnClickListener(this);
        findViewById(R.id.llEmergencyContact).setOnClickListener(this);
        findViewById(R.id.llVersion).setOnClickListener(this);
        llDeamonProtect.setOnClickListener(this);
    }

    /**
     * 初始化设置开关
     */
    private void initSetting() {

        // Both switches default to on when no preference is stored yet.
        boolean isNaviOpen = PrefManager.getPrefBoolean("pref_key_setting_navi", true);
        // The description is set directly here rather than left to the switch listener.
        processNaviDesc(isNaviOpen);
        switchNavi.setEnable(isNaviOpen);

        boolean isVoiceOpen = PrefManager.getPrefBoolean("IS_OPEN_VOICE", true);
        switchVoice.setEnable(isVoiceOpen);

    }

    /**
     * Picks one of two fixed sentences: when on, navigation asks whether to use a third-party map
     * app; when off, it no longer asks.
     */
    private void processNaviDesc(boolean isNaviOpen) {
        tvNaviDesc.setText(isNaviOpen ?
                "打开后，导航时将提示是否使用第三方地图导航功能" :
                "关闭后，导航时将不再提示是否使用第三方导航系统");
    }

    @Override
    public void onClick(View v) {
        // Each case opens a web page with a title and a NetApi.H5 address, opens another screen,
        // starts the update check, or shows a two-button dialog.
        switch (v.getId()) {
            case R.id.llUserGuide:
                //用户指南
                WebViewActivity.startThisActivity(this, "使用指南", NetApi.H5.USER_GUIDE);
                break;

            case R.id.llEmergencyContact:
                //紧急联系人
                EmergencyContactActivity.startThisActivity(this);
                break;

            case R.id.llDeamonProtect:
                //进程保护
                WebViewActivity.startThisActivity(this, "进程保护", NetApi.H5.DEAMON_PROTECTING);
                break;

            case R.id.llLegal:
                //法律条款
                WebViewActivity.startThisActivity(this, "法律条款", NetApi.H5.LEGAL_CLAUSE);
                break;

            case R.id.llProtocol:
                //合乘协议
                WebViewActivity.startThisActivity(this, "合乘协议", NetApi.H5.CARPOOL_PROTOCOL);
                break;
            case R.id.llVersion:
                // The update check starts only when the version row is tapped, with this Activity
                // as its context.
                UpdateHelper.getInstance().requestUpdateData(this);
                break;
            case R.id.tvCustomerNumber:
                // The positive button places the call and then dismisses; the negative button only
                // dismisses.
                CustomDialog.showDialog(this, "提示", "是否拨打客服电话？", "拨打", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TelPhoneHelper.callCustomerTel(ProjectSettingActivity.this);
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                break;
            case R.id.btLogout:
                //退出登录
                CustomDialog.showDialog(this, "提示", "确定退出登录", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mPresenter.logout(ProjectSettingActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                break;

        }
    }

    @Override
    public void logoutSuccess() {
        // The counting event is sent only when App.isAllGrant is set.
        if (App.isAllGrant){
            CountManager.onEvent(4);
        }
        // Starts the login screen and posts BackAppEvent to other subscribers before this screen
        // finishes.
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        finish();
    }

    /**
     * Nothing to retry on this screen.
     */
    @Override
    protected void onRetryClick() {

    }

    /**
     * Both success and failure call initPower, so the switch shows the current optimization state
     * after the user returns.
     */
    private void goPowerSetting(){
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
     * Reads isIgnoringBatteryOptimizations on each call. An exempt app gets
     * setEnableNoChange(true) with setStatus(false); otherwise it gets setEnableNoChange(false)
     * with setStatus(true).
     */
    private void initPower(){
        if (isIgnoringBatteryOptimizations()){
            switchPower.setEnableNoChange(true);
            switchPower.setStatus(false);
        }else {
            switchPower.setEnableNoChange(false);
            switchPower.setStatus(true);
        }
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
