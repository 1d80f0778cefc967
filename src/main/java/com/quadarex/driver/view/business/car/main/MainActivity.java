/*
 * Home screen for a driver: it shows the driver's avatar, mobile number, provider and current
 * business type, and links to the order list, order-receiving settings and project settings. On
 * creation and on the go-to-work button it asks MainPresenter whether a trip is still open. The
 * presenter answers through MainView, either by offering to resume that trip or, after going on
 * duty, by opening HearOrderActivity. The order count and red dot change only through an EventBus
 * event, so the activity stays registered from onCreate until onDestroy. Back must be pressed
 * twice within two seconds to finish.
 */
package com.quadarex.driver.view.business.car.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.entity.CurrentOrder;
import com.quadarex.driver.entity.OrderCountEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.event.OrderCountStatusRefreshEvent;
import com.quadarex.driver.manager.ADHelper;
import com.quadarex.driver.manager.UpdateHelper;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.order.hear.HearOrderActivity;
import com.quadarex.driver.view.business.car.order.list.taxi.TaxiOrderListActivity;
import com.quadarex.driver.view.business.car.setting.project.ProjectSettingActivity;
import com.quadarex.driver.view.business.car.setting.receive.taxi.TaxiCarReceiveOrderSettingActivity;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.popuwindow.SelectBusinessPopWindow;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainView {

    private TextView tvDriverName, tvGoCar, tvTitle, tvBusiness;
    private ImageView ivDriverHeadPic;
    private RelativeLayout llMyOrder, llSetting, rlSubscribeSetting;
    private TextView tvTicketNumber;
    private View redPoint;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;
    private MainPresenter mPresenter;
    private CommonPresenter mCommonPresenter;
    /**
     * Business-type dropdown anchored under tvBusiness, built once in assignViews.
     */
    private SelectBusinessPopWindow morePopWindow;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        // Registration is needed for both onEvent methods to receive events, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Views must be bound before initData, because initUserInfo writes into them.
        assignViews();
        mPresenter = new MainPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        // Handles the intent that launched the activity; later intents go through onNewIntent.
        SchemeUtil.handlerIntent(this, getIntent());
        initPermission();
        // Starts a silent check for an unfinished trip, with no loading view and no error message.
        initData();
        Util.checkGpsIsOpen(this);
        // 静默检测版本更新
        UpdateHelper.getInstance().requestUpdateDataSilence(this);
        // 检测广告数据
        ADHelper.checkAd(this);
    }

    private void initData() {
        mPresenter.checkHasCurrentOrder(this);
        initUserInfo();
    }

    private void initUserInfo() {
        // Nothing is filled in when no user is loaded, and the avatar keeps its layout image when
        // the avatar URL is empty.
        if (UserEntity.getInstance() != null) {
            // 加载头像
            if (!TextUtils.isEmpty(UserEntity.getInstance().getAvatar())) {
                ImageLoadFactory.getInstance().loadImage(UserEntity.getInstance().getAvatar(), ivDriverHeadPic, ImageLoadUtil.getDefaultDriverImageOptions());
            }
            // Greets the driver by mobile number, not by name.
            tvDriverName.setText(UserEntity.getInstance().getMobile() + "，您好");
            tvTitle.setText(UserEntity.getInstance().getProviderName());
            tvBusiness.setText(UserEntity.getInstance().getCurTypeName());
        }
    }

    private void initPermission() {
        // Opens the permission screen only when some location permission is missing, and passes
        // only the missing ones; 39321 is the request code.
        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.getInstance().requestLocationPermissions())) {
            PermissionsActivity.startActivityForResult(
                    this,
                    39321,
                    PermissionsManager.getInstance().lackPermissions(PermissionsManager.getInstance().requestLocationPermissions()));
        }
    }

    private void assignViews() {
        ivDriverHeadPic = (ImageView) findViewById(R.id.ivDriverHeadPic);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        llMyOrder = (RelativeLayout) findViewById(R.id.llMyOrder);
        tvTicketNumber = (TextView) findViewById(R.id.tvTicketNumber);
        redPoint = findViewById(R.id.redPoint);
        rlSubscribeSetting = (RelativeLayout) findViewById(R.id.rlSubscribeSetting);
        llSetting = (RelativeLayout) findViewById(R.id.llSetting);
        tvGoCar = (TextView) findViewById(R.id.tvGoCar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        rlSubscribeSetting.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        tvGoCar.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        // The popup is created here so that onClick can check its data list.
        initPopWindow();
    }

    private void initPopWindow() {
        morePopWindow = new SelectBusinessPopWindow.Builder(this)
                .create()
                .builder();
        morePopWindow.commonProcessListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info and the order count are reloaded each time the screen comes back to the
        // foreground, not only on creation; the count itself is shown only by
        // onEvent(OrderCountStatusRefreshEvent).
        if (UserEntity.getInstance() != null) {
            initUserInfo();
            mCommonPresenter.queryOrderCount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that created the
        // activity.
        setIntent(intent);
        SchemeUtil.handlerIntent(this, intent);
    }

    @Override
    public void onClick(View v) {
        // Each of the first four buttons reports its own counting event id, 5 to 8, before acting.
        switch (v.getId()) {
            case R.id.llMyOrder:
                CountManager.onEvent(5);
                TaxiOrderListActivity.startThisActivity(this);
                break;
            case R.id.rlSubscribeSetting:
                CountManager.onEvent(6);
                TaxiCarReceiveOrderSettingActivity.startThisActivity(this);
                break;
            case R.id.llSetting:
                CountManager.onEvent(7);
                ProjectSettingActivity.startThisActivity(this);
                break;
            case R.id.tvGoCar:
                CountManager.onEvent(8);
                // Opens no screen directly: the presenter first looks for an unfinished trip and
                // goes on duty only when none exists.
                mPresenter.goCar(this);
                break;
            case R.id.tvBusiness:
                // The dropdown opens only when it has business types to list; with a null or empty
                // list the tap does nothing.
                if (morePopWindow.getDataList() != null && morePopWindow.getDataList().size() != 0) {
                    morePopWindow.showAsDropDown(tvBusiness, 0, -10);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceOnSuccess() {
        // Called by MainPresenter after the go-on-duty request succeeds.
        HearOrderActivity.startThisActivity(this);
    }

    @Override
    public void hasCurrentStartOrder(final CurrentOrder order) {
        // Offers to continue the unfinished trip; the second button only closes the dialog and
        // leaves the trip as it is.
        CustomDialog.showDialog(this, "提示", "您有未完成的行程!", "继续行程", "我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startCurrentStartOrder(order);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 跳转行程
     *
     * @param order
     */
    private void startCurrentStartOrder(CurrentOrder order) {
        // Only trip type 3 can be resumed, in TripActivity tagged "TaxiCar" with the order number;
        // any other type just shows a not-supported toast.
        if (order.getTripType() == 3) {
            TripActivity.startThisActivity(mContext, "TaxiCar", order.getOrderNo());
        } else {
            ToastUtil.showShort("暂不支持该类型服务");
        }
    }

    /**
     * Finishes this screen whenever a BackAppEvent is posted.
     */
    public void onEvent(BackAppEvent event) {
        finish();
    }

    /**
     * Reads the shared OrderCountEntity, not the event; with no entity the count is cleared and
     * the red dot hidden.
     */
    public void onEvent(OrderCountStatusRefreshEvent event) {
        OrderCountEntity entity = OrderCountEntity.getInstance();
        if (entity != null) {
            tvTicketNumber.setText(entity.getCount() + "");
            // The red dot shows only when status equals 1.
            redPoint.setVisibility(entity.getStatus() == 1 ? View.VISIBLE : View.GONE);
        } else {
            tvTicketNumber.setText("");
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms gives 10000 - 0 > 2000, so the hint shows and
        // exitTime becomes 10000. A press at 11500 differs by 1500 and finishes the activity,
        // while one at 12500 differs by 2500 and shows the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
