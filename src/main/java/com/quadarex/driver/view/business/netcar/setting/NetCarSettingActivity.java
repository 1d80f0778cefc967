/*
 * Settings screen for the driver app. It loads the voice, navigation-prompt and
 * battery-optimization switches from stored preferences or system state, and writes changes back
 * as the user toggles them. It also opens the help pages, the version check and the
 * customer-service call. Logout takes two steps: the confirm dialog (which may first report the
 * car as stopped) starts device unbinding and sets isExitUser, then a CloseOpenEvent with state 0
 * on the EventBus makes the presenter send the logout request. On success the presenter clears the
 * user and calls logoutSuccess, which opens the login screen and closes this one.
 */
package com.quadarex.driver.view.business.netcar.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.RoleListEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.CloseOpenEvent;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.permission.PermissionCalls;
import com.quadarex.driver.permission.PowerPermissionsActivity;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NetCarSettingActivity extends SecondaryActivity implements NetCarSettingView, View.OnClickListener {
    private NetCarSettingPresenter mPresenter;
    private LinearLayout llUserGuide;
    private LinearLayout llLegal;
    private SwitchButtonView switchVoice;
    private LinearLayout llVersion;
    private LinearLayout llDriverLayout;
    private View btLogout;
    private TextView tvVersionName;
    private TextView tvNaviSetting;
    /**
     * Set only after the logout dialog is confirmed, so a CloseOpenEvent seen at any other time
     * does not log the driver out.
     */
    private boolean isExitUser = false;  //记录用户是否点击了退出账户按钮
    private SwitchButtonView switchNavi;
    private TextView tvCustomerNumber;
    private SwitchButtonView switchPower;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NetCarSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_setting);
        setTitleView("设置", null);
        mPresenter = new NetCarSettingPresenter(this);
        // Paired with the unregister in onDestroy; without that pair the bus would keep delivering
        // events to a finished activity.
        EventBus.getDefault().register(this);
        // Views must be bound before the init calls below read and set them. The switch listeners
        // are attached last, so loading the stored states does not write preferences back or speak
        // the voice prompt.
        assignViews();
        checkLayout();
        initVoice();
        initNaviSetting();
        initVersion();
        initPower();
        initSwitchListener();
        tvCustomerNumber.setText(CommonConfigEntity.getInstance().getCustomerTel());//客服电话

    }

    private void checkLayout() {
        llDriverLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 判断角色是否是网约车专车司机
     */
    private boolean checkDriverPermission() {
        // The result is true when any role in the current user's list has role type "0". A missing
        // user, or a null or empty role list, gives false.
        boolean isNetCarPassenger = false;
        if (UserEntity.getInstance() != null) {
            List<RoleListEntity> roleLists = UserEntity.getInstance().getRoleList();
            if (roleLists != null && roleLists.size() > 0) {
                for (RoleListEntity entity : roleLists) {
                    if (entity.getRoleType().equals("0")) {
                        isNetCarPassenger = true;
                    }
                }
            }
        }
        return isNetCarPassenger;
    }
    /**
     * 初始化监听回调
     */
    private void initSwitchListener() {
        // Stores the new navigation state, then refreshes the hint text through initNaviSetting.
        switchNavi.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean isNowStatusOpen) {
                PrefManager.setPrefBoolean("pref_key_setting_navi", isNowStatusOpen);
                initNaviSetting();
            }
        });

        switchVoice.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean isNowStatusOpen) {
                PrefManager.setPrefBoolean("IS_OPEN_VOICE", isNowStatusOpen);
                // Turning voice on also speaks the openVoice string as immediate feedback; turning
                // it off only stores the flag.
                if (isNowStatusOpen) {
                    TTSController.getInstance(NetCarSettingActivity.this).startSpeaking(
                            getResources().getString(R.string.openVoice));
                }
            }
        });

        switchPower.setEnableStatusChangeListener(new SwitchButtonView.SwitchButtonViewEnableChangeListener() {
            @Override
            public void enableStatusChange(boolean isNowStatusOpen) {
                // Only switching on does anything: it opens the power settings, and initPower then
                // resets the switch from the real battery-optimization state, so the switch ends
                // up showing that state rather than the tap.
                if (isNowStatusOpen) {
                    goPowerSetting();
                }
            }
        });
    }

    /**
     * 初始化导航设置显示状态
     */
    private void initNaviSetting() {
        // Defaults to on when nothing is stored; the hint text explains what the current state
        // does during navigation.
        boolean isOpen = PrefManager.getPrefBoolean("pref_key_setting_navi", true);
        tvNaviSetting.setText(isOpen ? "打开后，导航时将提示是否使用第三方地图导航系统" : "关闭后，导航时将不再提示是否使用第三方导航系统");
        // Compared first because this also runs from the switch's own listener, where the stored
        // value was just taken from the switch. In that case the two already match and the switch
        // is left untouched.
        if (switchNavi.getEnable() != isOpen) {
            switchNavi.setEnable(isOpen);
        }
    }

    /**
     * 初始化声音开关状态
     */
    private void initVoice() {
        // Voice also defaults to on when the preference was never written.
        boolean isOpen = PrefManager.getPrefBoolean("IS_OPEN_VOICE", true);
        switchVoice.setEnable(isOpen);
    }

    private void assignViews() {
        llUserGuide = (LinearLayout) findViewById(R.id.llUserGuide);  //使用指南
        llLegal = (LinearLayout) findViewById(R.id.llLegal);  //法律条款
        switchVoice = (SwitchButtonView) findViewById(R.id.switchVoice);
        llVersion = (LinearLayout) findViewById(R.id.llVersion);   //版本信息
        llDriverLayout = (LinearLayout) findViewById(R.id.llDriverLayout);
        btLogout = findViewById(R.id.btLogout);  //退出账户
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvNaviSetting = (TextView) findViewById(R.id.tvNaviSetting);
        switchNavi = (SwitchButtonView) findViewById(R.id.switchNavi);
        tvCustomerNumber = (TextView) findViewById(R.id.tvCustomerNumber);
        switchPower = (SwitchButtonView) findViewById(R.id.switchPowerService);

        // The switches are click targets too, but onClick has no case for them; their state
        // changes are handled by the listeners from initSwitchListener.
        switchVoice.setOnClickListener(this);
        switchNavi.setOnClickListener(this);
        llUserGuide.setOnClickListener(this);
        llLegal.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        tvCustomerNumber.setOnClickListener(this);
        switchPower.setOnClickListener(this);
        // The process-protection row is looked up only to attach the click handler, so it needs no
        // field.
        findViewById(R.id.llDeamonProtect).setOnClickListener(this);
    }

    public void initVersion() {
        // Joins V plus the version name, a server tag and the version code with underscores. The
        // tag is the stored HTTP address, or release when none is stored; for example, name 2.1
        // with no address and code 30 gives V2.1_release_30.
        String version = "V" + Util.getAppVersionName(App.getContext());
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        version += "_" + (TextUtils.isEmpty(httpAddress) ? "release" : httpAddress);
        version += "_" + Util.getAppVersionCode(this);
        tvVersionName.setText(version);
    }

    public void onEventMainThread(CloseOpenEvent event) {
        // Both conditions are needed: state 0 from the event and a confirmed logout on this
        // screen. Only then is the logout request sent.
        if (event.getState() == 0 && isExitUser) {
            mPresenter.logout(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids without a case, including the three switches, fall through with no action.
        switch (view.getId()) {
            case R.id.llUserGuide:
                WebViewActivity.startThisActivity(NetCarSettingActivity.this, "使用指南", NetApi.H5.USER_GUIDE);
                break;
            case R.id.llLegal:
                WebViewActivity.startThisActivity(NetCarSettingActivity.this, "法律条款", NetApi.H5.LEGAL_CLAUSE);
                break;
            case R.id.llDeamonProtect:
                WebViewActivity.startThisActivity(NetCarSettingActivity.this, "进程保护设置", NetApi.H5.DEAMON_PROTECTING);
                break;
            case R.id.llVersion:
                // The presenter hands the version check to the update helper, with this activity
                // as the host.
                mPresenter.checkVersion();
                break;
            case R.id.btLogout:
                CustomDialog.showDialog(NetCarSettingActivity.this, "提示", "确定退出登录", "确定退出", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only drivers of the BUSINESS_TYPE_NET_INTER business type report the car
                        // as stopped before leaving; that report is sent and not waited for.
                        if (UserEntity.getInstance().getBusinessType() == UserEntity.BUSINESS_TYPE_NET_INTER) {
                            stopCar();
                        }
                        dialogInterface.dismiss();
                        // Set before unbinding starts so that a CloseOpenEvent arriving afterwards
                        // triggers the logout request.
                        isExitUser = true;
                        // Starts device unbinding through InitService with argument 1; the logout
                        // request itself waits for the CloseOpenEvent handled in
                        // onEventMainThread.
                        InitService.startUnBindDevice(App.getContext(), 1);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                break;
            case R.id.tvCustomerNumber:
                CustomDialog.showDialog(this, "提示", "是否拨打客服电话？", "拨打", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number dialled comes from TelPhoneHelper; the number shown on screen
                        // was set in onCreate from CommonConfigEntity.
                        TelPhoneHelper.callCustomerTel(NetCarSettingActivity.this);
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

    /**
     * 停车
     */
    private void stopCar() {
        // Builds a driver-service request with status 3 and operateType 1. The last known position
        // is added only when the location manager has one; with no fix the request goes out
        // without any position fields.
        NetClient client = ClientFactory.getInstance();
        client.addParam("status", "3");
        client.addParam("operateType", "1");
        AMapLocation mLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (mLocation != null) {
            client.addParam("nowLat", "" + mLocation.getLatitude());
            client.addParam("nowLng", "" + mLocation.getLongitude());
            client.addParam("gpsTime", "" + mLocation.getTime());
            client.addParam("speed", "" + mLocation.getSpeed());
            client.addParam("altitude", "" + mLocation.getAltitude());
            client.addParam("course", "" + mLocation.getBearing());
            // adCode is filled from getAdCode and cityCode from getCityCode.
            client.addParam("adCode", "" + mLocation.getAdCode());
            client.addParam("cityCode", "" + mLocation.getCityCode());
            client.addParam("address", "" + mLocation.getAddress());
        }
        // Both callbacks are empty and exceptions are not shown, so a failed stop report neither
        // blocks nor interrupts the logout flow.
        client.send(NetApi.URL.NET_CAR_DRIVER_SERVICE, new HttpRequestCallBack(mContext, false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }
        }.setIsShowException(false));
    }

    @Override
    public void logoutSuccess() {
        // Records the logout as count event 4 before leaving the screen.
        CountManager.onEvent(4);
        LoginActivity.startThisActivity(this);
        EventBus.getDefault().post(new BackAppEvent());
        // Finishing after starting the login screen removes this screen from the back stack, so
        // backing out of login does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRetryClick() {

    }

    /**
     * 跳转到权限设置界面
     */
    private void goPowerSetting() {
        // Success and failure both re-read the state through initPower, since the user may have
        // changed the setting either way.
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
        // setEnableNoChange takes the current ignoring state and setStatus takes its negation.
        // This runs at creation and after every return from the power settings flow.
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
}
