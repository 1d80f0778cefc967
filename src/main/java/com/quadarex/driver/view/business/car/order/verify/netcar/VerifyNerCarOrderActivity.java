/*
 * Screen where the driver confirms payment for one order, identified by the order number passed in
 * the intent. onCreate registers with EventBus and creates the presenter. initData asks the
 * presenter to load the order details and the pay configuration, which call back
 * queryPayConfigSuccess and queryVerifyOrderDetailSuccess; at the same time a Handler loop checks
 * the order status and closes the screen once the order is finished or cancelled. Tapping cash or
 * online pay first sends the current price and remark to MODIFY_PRICE and then asks the presenter
 * to take that payment; success, or an "already paid" error, leads to payFinish. Price edits
 * return from ModifyVerifyNetCarOrderActivity as an event and update the shared orderDetailEntity
 * that the dialogs read.
 */
package com.quadarex.driver.view.business.car.order.verify.netcar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.event.RefreshVerifyNetCarOrderEvent;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <dl>
 * <dt>VerifyNerCarOrderActivity</dt>
 * <dd>Description: 网约车确认收款页面</dd>
 * </dl>
 */
public class VerifyNerCarOrderActivity extends SecondaryActivity implements
        View.OnClickListener,
        VerifyNetCarOrderView {

    /**
     * One message code both schedules a poll and lets removeMessages cancel the pending one.
     */
    private static final int HANDLER_LOOPER_ORDER = 1;
    /**
     * Shared by startThisActivity and onCreate so the extra is written and read under the same
     * key.
     */
    private static final String KEY_ORDER_NO = "orderNo";

    private ImageView ivPassengerHeadImage;
    private TextView tvPassengerPhone;
    private ImageView ivNavigation;
    private LinearLayout llPlace;
    private TextView tvStartTime;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private TextView tvPayPrice;
    private LinearLayout llResetPrice;
    private FrameLayout flCash;
    private TextView tvCash;
    private View payCenterLine;
    private FrameLayout flOnlinePay;
    private TextView tvOnlinePay;
    private VerifyNetCarOrderPresenter mPresenter;
    /**
     * Null until the first detail load succeeds. onEvent also changes its price and remark, and
     * both payment dialogs read those fields, so an edited price is what gets submitted.
     */
    private OrderDetailEntity orderDetailEntity;
    private String orderNo;
    /**
     * Dialog currently shown, kept so closeDialog can cancel it before another opens; at most one
     * is tracked at a time.
     */
    private Dialog customDialog;
    /**
     * Last name seen for pay type 1 in the pay configuration, also shown on the online-pay option.
     */
    private String strOnlinePay;
    /**
     * Last name seen for pay type 2, also shown on the cash option.
     */
    private String strCashPay;

    /**
     * Polls the order status every 2 s until HANDLER_LOOPER_ORDER messages are removed in
     * orderFinish or onDestroy.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The next message is queued right after the status request is sent, not after its
            // reply, so checks run about every 2 s no matter how long a reply takes.
            if (msg.what == HANDLER_LOOPER_ORDER) {
                // When the order is finished or cancelled, the reply comes back through
                // orderFinish.
                mPresenter.checkOrderStatus(VerifyNerCarOrderActivity.this, orderNo);
                mHandler.sendEmptyMessageDelayed(HANDLER_LOOPER_ORDER, 2000);
            }
        }
    };

    /**
     * 启动当前Activity
     */
    public static void startThisActivity(Context mContext, String orderNo) {
        Intent intent = new Intent(mContext, VerifyNerCarOrderActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_netcar_order);
        setSwipeBackEnable(false);
        setTitleView("确认收款", null);
        // Registration must come before any price edit can be posted; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        mPresenter = new VerifyNetCarOrderPresenter(this);
        assignViews();
        initData();
    }

    private void initData() {
        // Details and config load asynchronously; polling starts at once and does not wait for
        // them.
        mPresenter.queryVerifyOrderDetail(this, orderNo);
        looperCheckOrderStatus();
    }

    private void assignViews() {
        ivPassengerHeadImage = (ImageView) findViewById(R.id.ivPassengerHeadImage);
        tvPassengerPhone = (TextView) findViewById(R.id.tvPassengerPhone);
        ivNavigation = (ImageView) findViewById(R.id.ivNavigation);
        llPlace = (LinearLayout) findViewById(R.id.llPlace);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStartLocation = (TextView) findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        llResetPrice = (LinearLayout) findViewById(R.id.llResetPrice);
        flCash = (FrameLayout) findViewById(R.id.flCash);
        tvCash = (TextView) findViewById(R.id.tvCash);
        payCenterLine = findViewById(R.id.payCenterLine);
        flOnlinePay = (FrameLayout) findViewById(R.id.flOnlinePay);
        tvOnlinePay = (TextView) findViewById(R.id.tvOnlinePay);

        flCash.setOnClickListener(this);
        flOnlinePay.setOnClickListener(this);
        ivNavigation.setOnClickListener(this);
        llResetPrice.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        // A retry reloads details and config and restarts polling; looperCheckOrderStatus clears
        // any pending poll first.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flCash:
                cashDialog();
                break;
            case R.id.flOnlinePay:
                onlinePayDialog();
                break;
            case R.id.ivNavigation:
                // Route coordinates come from the loaded details, so a tap before they arrive is
                // ignored.
                if (null == orderDetailEntity) {
                    return;
                }
                // Routes from the departure point to the arrival point of the order.
                NaviActivity.selectNavi(
                        VerifyNerCarOrderActivity.this,
                        new NaviLatLng(orderDetailEntity.getDepartLat(), orderDetailEntity.getDepartLng()),
                        new NaviLatLng(orderDetailEntity.getArriveLat(), orderDetailEntity.getArriveLng())
                );
                break;
            case R.id.llResetPrice:
                // The result comes back as an EventBus event handled in onEvent, not as an
                // activity result.
                ModifyVerifyNetCarOrderActivity.startThisActivity(
                        VerifyNerCarOrderActivity.this,
                        orderDetailEntity);
                break;
        }
    }

    private void cashDialog() {
        // 先提交调整后的金额，成功后再标记现金收款
        closeDialog();
        // The message shows the price held when the dialog opens, including any adjusted price set
        // by onEvent.
        customDialog = CustomDialog.showDialog(VerifyNerCarOrderActivity.this, "提示",
                "请务必确认已经收取" + orderDetailEntity.getPayPrice() + "元现金，确定后订单将标记为已完成。", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetClient client = ClientFactory.getInstance();
                        // The order number is taken from the loaded entity, not from the orderNo
                        // field; concatenating with an empty string turns it into text.
                        client.addParam("orderNo", orderDetailEntity.getOrderNo() + "");
                        client.addParam("price", orderDetailEntity.getPayPrice() + "");
                        // The remark is the one set by onEvent if the driver edited it, otherwise
                        // the one from the loaded details.
                        client.addParam("remark", orderDetailEntity.getRemark());
                        client.send(NetApi.URL.MODIFY_PRICE, new HttpRequestCallBack(VerifyNerCarOrderActivity.this, true){
                            @Override
                            public void onSuccess(HttpClientEntity mHttpClientEntity) {
                                // Cash payment starts only after the price update succeeds; if the
                                // update fails, no payment request is sent.
                                mPresenter.cashPay(VerifyNerCarOrderActivity.this, orderNo);
                            }

                            @Override
                            public void onError(HttpClientEntity mHttpClientEntity) {

                            }
                        });
                        // Dismisses immediately after the request is sent, without waiting for its
                        // reply.
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void onlinePayDialog() {
        // 先提交调整后的金额，成功后再发起在线支付
        closeDialog();
        // Same two-step flow as cashDialog, ending in an online-payment request instead of a cash
        // one.
        customDialog = CustomDialog.showDialog(VerifyNerCarOrderActivity.this, "提示",
                "请务必确认收款金额为" + orderDetailEntity.getPayPrice() + "元，确认后乘客可在线支付。", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetClient client = ClientFactory.getInstance();
                        client.addParam("orderNo", orderDetailEntity.getOrderNo() + "");
                        client.addParam("price", orderDetailEntity.getPayPrice() + "");
                        client.addParam("remark", orderDetailEntity.getRemark());
                        client.send(NetApi.URL.MODIFY_PRICE, new HttpRequestCallBack(VerifyNerCarOrderActivity.this, true){
                            @Override
                            public void onSuccess(HttpClientEntity mHttpClientEntity) {
                                // Online payment is requested only after the price update
                                // succeeds.
                                mPresenter.onlinePay(VerifyNerCarOrderActivity.this, orderNo);
                            }

                            @Override
                            public void onError(HttpClientEntity mHttpClientEntity) {

                            }
                        });
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void closeDialog() {
        if (customDialog != null) {
            customDialog.cancel();
        }
        // Cleared even when nothing was shown, so the next dialog always starts from a known
        // state.
        customDialog = null;
    }

    @Override
    public void queryVerifyOrderDetailSuccess(OrderDetailEntity entity) {
        // Stored first so navigation, the dialogs and onEvent can use it; onEvent also calls this
        // method to redraw after an edit.
        orderDetailEntity = entity;
        // The avatar is loaded only when a URL is present; otherwise the image view keeps whatever
        // it already shows.
        if (!TextUtils.isEmpty(entity.getUserAvatar())) {
            ImageLoadFactory.getInstance().loadImage(
                    entity.getUserAvatar(),
                    ivPassengerHeadImage,
                    ImageLoadUtil.getDefaultPassengerImageOptions());
        }

        tvStartLocation.setText(entity.getDepartTitle());
        tvEndLocation.setText(entity.getArriveTitle());
        // Builds the start time from the depart time and the merge depart time, formatted as
        // month, day, hour and minute.
        String format = DepartTime2MergeDepartTime.timestampChange(entity.getDepartTime(),
                entity.getMergeDepartTime(), "MM月dd日 HH:mm");
        tvStartTime.setText("时间：" + format + "出发");
        // An empty number, or one of five characters or fewer, is shown whole; a longer one is cut
        // to its last four. For example "13800001234" (length 11) becomes substring(7, 11) =
        // "1234", while "12345" is shown as is.
        String userMobile = TextUtils.isEmpty(entity.getUserMobile()) || entity.getUserMobile().length() <= 5 ?
                entity.getUserMobile() : entity.getUserMobile().substring(
                entity.getUserMobile().length() - 4,
                entity.getUserMobile().length());
        tvPassengerPhone.setText("尾号：" + userMobile);
        // Shows the price with a unit suffix; after an edit this is the adjusted value.
        tvPayPrice.setText(entity.getPayPrice() + "元");
    }

    @Override
    public void cashPaySuccess() {
        payFinish();
    }

    @Override
    public void onlinePaySuccess() {
        payFinish();
    }

    @Override
    public void payFinish() {
        // Reached from both payment successes and from the presenter when the server reports the
        // order already paid; it opens the trip screen for this order and closes this one.
        TripActivity.startThisActivity(mContext, "NetCar", orderNo);
        finish();
    }

    @Override
    public void queryPayConfigSuccess(List<PayConfigEntity> entityList) {
        // Both options are hidden first, so only the types listed in the config become visible.
        flOnlinePay.setVisibility(View.GONE);
        flCash.setVisibility(View.GONE);
        initPayConfigLayout(entityList);
        // The divider between the options shows only for more than one entry; for example [online,
        // cash] shows both with the divider, while [cash] shows only cash.
        payCenterLine.setVisibility(entityList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void orderFinish(String orderNo) {
        // Stops polling before closing; onDestroy removes the messages again in any case.
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        finish();
    }

    private void looperCheckOrderStatus() {
        // One polling chain only, also after a retry.
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        // The first check is sent at once instead of after a 2 s delay.
        mHandler.sendEmptyMessage(HANDLER_LOOPER_ORDER);
    }

    /**
     * 初始化支付方式
     */
    private void initPayConfigLayout(List<PayConfigEntity> list) {
        for (PayConfigEntity entity : list) {
            // Type 1 shows the online option and type 2 the cash option; any other type is
            // ignored, and a repeated type keeps the name of its last entry.
            switch (entity.getPayType()) {
                case 1:
                    strOnlinePay = entity.getName();
                    tvOnlinePay.setText(strOnlinePay);
                    flOnlinePay.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    strCashPay = entity.getName();
                    tvCash.setText(strCashPay);
                    flCash.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void onEvent(RefreshVerifyNetCarOrderEvent event) {
        // Writing into the shared entity means the next payment dialog shows and submits the
        // adjusted price and remark.
        orderDetailEntity.setPayPrice(event.price);
        orderDetailEntity.setRemark(event.remark);
        // Redraws every field from the entity, not only the price.
        queryVerifyOrderDetailSuccess(orderDetailEntity);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling chain so no status check runs after the screen is gone.
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
