/*
 * Bus settings screen. It shows the version string and customer phone, toggles purchase
 * notifications by binding or unbinding the device through InitService, and opens
 * battery-optimization and process-protection settings. Logout takes two steps. Confirming the
 * dialog sets isExitUser and starts an unbind, and a later CloseOpenEvent with state 0 calls the
 * presenter. The presenter's success callback opens login and posts BackAppEvent so other screens
 * close. EventBus registration spans onCreate to onDestroy, so those events reach the screen while
 * it exists.
 */
package com.quadarex.driver.view.business.bus.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.CloseOpenEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.permission.PermissionCalls;
import com.quadarex.driver.permission.PowerPermissionsActivity;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * 班车设置页面
 */

public class BusSettingsActivity extends SecondaryActivity implements View.OnClickListener, BusSettingView {

    private LinearLayout llCheckVersion;
    private Button btLogout;
    private SwitchButtonView switchBuyTicketNotify;
    private BusSettingPresenter mPresenter;//退出登录
    private TextView tvVersionName;
    private SwitchButtonView switchPower;
    /**
     * Swallows the first change callback of the notification switch, so restoring the saved state
     * does not bind or unbind the device.
     */
    private boolean isFirst = true;
    /**
     * True from confirming logout until the next state-0 CloseOpenEvent. It tells the event
     * handler to continue logout instead of showing the notifications-off toast.
     */
    private boolean isExitUser = false;
    private TextView tvCustomerNumber;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, BusSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_settings);
        setTitleView("设置", null);
        EventBus.getDefault().register(this);
        mPresenter = new BusSettingPresenter(this);
        initViews();
        initData();
        // initPower must follow initViews because it uses switchPower, which is bound there.
        initPower();
    }



    public void initViews() {
        tvCustomerNumber = (TextView) findViewById(R.id.tvCustomerNumber);
        llCheckVersion = (LinearLayout) findViewById(R.id.llCheckVersion);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        btLogout = (Button) findViewById(R.id.btLogout);
        switchBuyTicketNotify = (SwitchButtonView) findViewById(R.id.switchBuyTicketNotify);
        // The initial state comes from the saved preference, default off. It is applied before any
        // listener is attached.
        final boolean isOpen = PrefManager.getPrefBoolean("pref_key_bus_buy_ticket_notify", false);
        switchBuyTicketNotify.setEnable(isOpen);
        switchBuyTicketNotify.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean isOpen) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    setBuyTicketNotify(isOpen);
                }
            }
        });
        switchPower = (SwitchButtonView) findViewById(R.id.switchPowerService);
        // Only switching on does anything here: it opens the system battery setting. initPower
        // later resets the switch from the real system state.
        switchPower.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean open) {
                if (open) {
                    goPowerSetting();
                }
            }
        });
        // Tapping the customer number asks for confirmation before dialing.
        tvCustomerNumber.setOnClickListener(this);
        llCheckVersion.setOnClickListener(this);
        llCheckVersion.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        findViewById(R.id.llDeamonProtect).setOnClickListener(this);
    }
    /**
     * 绑定设备推送
     *
     * @param isOpen
     */
    private void setBuyTicketNotify(boolean isOpen) {
        if (isOpen) {
            // No toast is shown here; onEventMainThread shows one when a CloseOpenEvent arrives.
            InitService.startBindDevice(App.getContext());
        } else {
            InitService.startUnBindDevice(App.getContext());
        }
    }

    private void initData() {
        initVersion();
        tvCustomerNumber.setText(CommonConfigEntity.getInstance().getCustomerTel());
        boolean prefBoolean = PrefManager.getPrefBoolean("pref_key_bus_buy_ticket_notify", false);
        // Applies the saved value again, now with the listener attached. isFirst absorbs the
        // callback if setEnable reports one.
        switchBuyTicketNotify.setEnable(prefBoolean);
    }

    public void onEventMainThread(CloseOpenEvent closeOpenEvent) {
        // Delivered on the main thread, which the toasts need. State 0 shows a toast when the
        // switch is bound and no logout is pending. Otherwise it clears isExitUser and sends the
        // logout request. State 1 only toasts, and other states are ignored.
        switch (closeOpenEvent.getState()) {
            case 0:  //关闭购票通知，退出登录时继续注销
                if (switchBuyTicketNotify != null && !isExitUser) {
                    ToastUtil.showShort("您已关闭购票通知");
                } else {
                    isExitUser = false;
                    mPresenter.logout(this);
                }
                break;
            case 1:  //开启购票通知
                if (switchBuyTicketNotify != null) {
                    ToastUtil.showShort("您已开启购票通知");
                }
                break;
        }
    }

    private void initVersion() {
        // 程序版本名
        String program = "V" + Util.getAppVersionName(App.getContext());
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(httpAddress)) {
            httpAddress = "release";
        }
        // 版本号
        program += "_" + httpAddress + "_" + Util.getAppVersionCode(this);
        tvVersionName.setText(program);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvCustomerNumber:
                CustomDialog.showDialog(this,"提示","是否拨打客服电话？","拨打", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button dials the customer number; both buttons dismiss
                        // the dialog.
                        TelPhoneHelper.callCustomerTel(BusSettingsActivity.this);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.llCheckVersion://检查升级
                UpdateHelper.getInstance().requestUpdateData(this);
                break;
            case R.id.btLogout://退出登录
                CustomDialog.showDialog(this, "提示", "确定退出登录", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is set before the unbind starts, so a state-0 CloseOpenEvent
                        // received afterwards proceeds to logout rather than only toasting.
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
            case R.id.llDeamonProtect: //进程保护设置
                // Opens the process-protection page in the in-app web view under the given title.
                WebViewActivity.startThisActivity(this, "进程保护设置", NetApi.H5.DEAMON_PROTECTING);
                break;
        }
    }


    /**
     * 退出登录成功
     */
    @Override
    public void logoutSuccess() {
        // This class has no BackAppEvent handler, so it finishes itself explicitly after posting
        // the event that closes the subscribed screens.
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no further CloseOpenEvent reaches the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void goPowerSetting() {
        // Both outcomes call initPower, so after returning the switch shows what the system
        // reports rather than what the user tapped.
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

    private void initPower() {
        // Mirrors exemption from battery optimization. Exempt sets enable true and status false;
        // not exempt sets enable false and status true.
        if (isIgnoringBatteryOptimizations()) {
            switchPower.setEnableNoChange(true);
            switchPower.setStatus(false);
        } else {
            switchPower.setEnableNoChange(false);
            switchPower.setStatus(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRetryClick() {
    }

}
