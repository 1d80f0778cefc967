/*
 * Shows the bill-confirmation screen for the order number passed in the launching intent, lets the
 * driver confirm a cash or online payment, and moves to the order detail screen once the order is
 * paid, finished or cancelled. onCreate asks the presenter for the order detail and the payment
 * options, and at the same time starts a handler loop that checks the order status every 2000 ms.
 * Presenter results come back through the view callbacks, which fill the layout. Either payFinish
 * or orderFinish opens the detail screen and finishes this one. At most one confirmation dialog is
 * held at a time, in customDialog.
 */
package com.quadarex.driver.view.business.car.order.verify.taxi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.event.TripFinishEvent;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 确认账单界面
 *
 */
public class VerifyTaxiOrderActivity extends SecondaryActivity implements
        View.OnClickListener, VerifyTaxiOrderView{

    /**
     * Intent extra key: startThisActivity stores the order number under it and onCreate reads it
     * back.
     */
    private static final String KEY_ORDER_NO = "orderNo";
    private VerifyTaxiOrderPresenter mPresenter;

    private CommonPresenter mCommonPresenter;
    private String orderNo;

    private View flCash;
    private View flOnlinePay;
    private ImageView ivPhoto;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private ImageView ivCallPhone;
    private View flUserRemark;
    private TextView tvUserRemark;
    private View payCenterLine;
    private TextView tvCash;
    private TextView tvOnlinePay;
    private Dialog customDialog;
    /**
     * Display names of the two payment options, set by initPayConfigLayout from the pay config and
     * inserted into the confirmation prompts.
     */
    private String strCashPay;
    private String strOnlinePay;

    /**
     * Message code for the status polling loop; calling removeMessages with this code is how the
     * loop is stopped.
     */
    private static final int HANDLER_LOOPER_ORDER = 0x0001;

    /**
     * Handler on the thread that creates the activity. Each HANDLER_LOOPER_ORDER message runs one
     * status check and queues the next one, so the loop continues until its pending message is
     * removed.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_LOOPER_ORDER){
                mPresenter.checkOrderStatus(VerifyTaxiOrderActivity.this, orderNo);
                // The next check is queued whatever this check returns; only removeMessages ends
                // the loop.
                mHandler.sendEmptyMessageDelayed(HANDLER_LOOPER_ORDER, 2000);
            }
        }
    };


    /**
     * Puts the order number under KEY_ORDER_NO, where onCreate expects it.
     */
    public static void startThisActivity(Context context, String orderNo){
        Intent intent = new Intent(context, VerifyTaxiOrderActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_taxi_order);
        setSwipeBackEnable(false);
        setTitleView("确认账单", null);
        goneTitleBack();
        // orderNo is null if the extra is absent, and it is passed as is to every presenter call.
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        mPresenter = new VerifyTaxiOrderPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        // Views must be bound before initData, because the presenter callbacks write into these
        // fields.
        findViews();
        initData();
    }

    /**
     * Starts both the detail and config load and the polling loop; onRetryClick calls it again
     * after an error.
     */
    private void initData(){
        mPresenter.queryVerifyOrderDetail(this, orderNo);
        looperCheckOrderStatus();
    }

    /**
     * 轮训订单状态
     */
    private void looperCheckOrderStatus() {
        // Clearing any queued poll first stops a retry from running two loops side by side.
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        mHandler.sendEmptyMessage(HANDLER_LOOPER_ORDER);
    }

    private void findViews() {
        flCash = findViewById(R.id.flCash);
        flOnlinePay = findViewById(R.id.flOnlinePay);
        ivPhoto = findViewById(R.id.ivPhoto);
        tvStartAddress = findViewById(R.id.tvStartAddress);
        tvEndAddress = findViewById(R.id.tvEndAddress);
        ivCallPhone = findViewById(R.id.ivCallPhone);
        flUserRemark = findViewById(R.id.flUserRemark);
        tvUserRemark = findViewById(R.id.tvUserRemark);
        payCenterLine = findViewById(R.id.payCenterLine);
        tvCash = findViewById(R.id.tvCash);
        tvOnlinePay = findViewById(R.id.tvOnlinePay);
        flCash.setOnClickListener(this);
        flOnlinePay.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.flCash:
                cashDialog();
                break;
            case R.id.flOnlinePay:
                onlinePayDialog();
                break;
            case R.id.ivCallPhone:
                mCommonPresenter.callUserDialog(this, orderNo);
                break;
            default:
                break;
        }
    }

    /**
     * 现金支付确认框
     */
    private void cashDialog() {
        // Cancels any open confirmation first, so only the newest dialog is kept in customDialog.
        closeDialog();
        customDialog = CustomDialog.showDialog(this, "提示", "您确定使用"+strCashPay+
                        "吗？", "确定",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // The request is started before the dialog is dismissed. Its result
                            // arrives later through cashPaySuccess, or through payFinish for the
                            // already-paid code.
                            mPresenter.cashPay(VerifyTaxiOrderActivity.this, orderNo);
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
     * 线上支付确认框
     */
    private void onlinePayDialog() {
        closeDialog();
        customDialog = CustomDialog.showDialog(this, "提示", "您确定使用"+strOnlinePay+
                        "吗？", "确定",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onlinePay(VerifyTaxiOrderActivity.this, orderNo);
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
     * Sets the field to null even when no dialog existed, so calling this twice is harmless.
     */
    private void closeDialog() {
        if(customDialog!=null){
            customDialog.cancel();
        }
        customDialog = null;
    }

    @Override
    public void queryVerifyOrderDetailSuccess(OrderDetailEntity entity) {
        // The remark row shows only when the tips text is non-empty. An empty avatar URL leaves
        // ivPhoto with whatever image it already has.
        flUserRemark.setVisibility(!TextUtils.isEmpty(entity.getTipsMessage()) ? View.VISIBLE : View.GONE);
        tvUserRemark.setText(entity.getTipsMessage());
        if (!TextUtils.isEmpty(entity.getUserAvatar())) {
            ImageLoadFactory.getInstance().loadImage(entity.getUserAvatar(), ivPhoto, ImageLoadUtil.getDefaultPassengerImageOptions());
        }
        tvStartAddress.setText(entity.getDepartTitle());
        tvEndAddress.setText(entity.getArriveTitle());
    }

    @Override
    public void cashPaySuccess() {
        payFinish();
    }

    @Override
    public void onlinePaySuccess() {
        payFinish();
    }

    /**
     * Reached from either payment success and from the already-paid error code. Polling is not
     * stopped here; finish() leads to onDestroy, which removes the pending poll. Until then a late
     * poll or payment answer finds the page finishing and is ignored, so the detail opens once.
     */
    @Override
    public void payFinish() {
        if (isFinishing()) {
            return;
        }
        GPSService.clearOrderNo(); // 完成支付成功时 清除当前接单信息
        EventBus.getDefault().post(new TripFinishEvent());
        OrderDetailActivity.startThisActivity(this, orderNo, true);
        finish();
    }

    @Override
    public void queryPayConfigSuccess(List<PayConfigEntity> list) {
        // Both rows are hidden first, then each type named in the list is shown, so a type missing
        // from the list stays hidden. The divider depends only on the list size: for example, cash
        // plus online gives 2 entries and shows it, while a list of one entry hides it.
        flOnlinePay.setVisibility(View.GONE);
        flCash.setVisibility(View.GONE);
        initPayConfigLayout(list);
        payCenterLine.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void orderFinish(String orderNo) {
        if (isFinishing()) {
            return;
        }
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        EventBus.getDefault().post(new TripFinishEvent());
        OrderDetailActivity.startThisActivity(this, orderNo, true);
        finish();
    }

    /**
     * Pay type 2 fills the cash row and type 1 the online row, and any other type is skipped. If a
     * type appears twice, the later entry's name and text win.
     */
    private void initPayConfigLayout(List<PayConfigEntity> list) {
        for (PayConfigEntity entity : list) {
            // 2: 现金支付, 1: 线上支付
            switch (entity.getPayType()) {
                case 2: {
                    strCashPay = entity.getName();
                    tvCash.setText(strCashPay);
                    flCash.setVisibility(View.VISIBLE);
                }
                break;
                case 1: {
                    strOnlinePay = entity.getName();
                    tvOnlinePay.setText(strOnlinePay);
                    flOnlinePay.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending poll here ends the loop. Without it, the handler would keep calling
        // the presenter with this destroyed activity as the view.
        mHandler.removeMessages(HANDLER_LOOPER_ORDER);
        super.onDestroy();
    }
}
