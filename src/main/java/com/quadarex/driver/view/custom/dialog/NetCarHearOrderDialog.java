/*
 * Shows one incoming ride order in a full-width, bottom-anchored dialog with its start and end
 * places, distance in kilometres and price, and a grab button that counts down once per second.
 * Grabbing passes the current order to a TakeOrderListener and closes the dialog. Orders that
 * arrive while one is on screen are queued by next(), and the next button takes them in arrival
 * order, announcing each by TTS before loading it through initData. When the countdown ends, the
 * dialog moves to the next queued order, or closes if none is waiting. The constructor calls init,
 * which builds the dialog and views that every other method uses.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderEntity;
import com.quadarex.driver.entity.netcar.NetCaHearOrderStatusEntity;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.netcar.main.NetCarPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订单提醒
 */
public class NetCarHearOrderDialog implements View.OnClickListener {
    /**
     * Built once in init and reused for every order; only the view contents change between orders.
     */
    private Dialog dialog = null;
    private TakeOrderListener takeOrderListener;
    private NetCarPresenter mPresenter;
    private Activity activity;
    private Dialog takeErrorDialog;

    private String tripNo;

    private ImageView ivCancel;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private TextView tvKm;
    private TextView tvPrice;
    private TextView tvTotalAmount;
    private TextView tvFee;

    private Button btTakeOrder;
    private Button btNext;

    /**
     * The order handed to takeOrderListener on a grab; each initData call replaces it.
     */
    private NetCaHearOrderEntity data;

    /**
     * Seconds left on the grab button. It stays 15 only until the first initData call overwrites
     * it, and onClick refuses a grab once it reaches 0.
     */
    private Integer countTime = 15;

    private boolean isNext = false;//下一条功能 false 关闭 ,true开启
    /**
     * Cleared just before the countdown taps the next button itself, so a timeout-driven advance
     * does not write the showTrip flag for the order being left.
     */
    private boolean isUserClick = false;//用户是否手动点击下一条

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so it
     * must be built on the UI thread. Each message is one countdown tick that re-posts itself one
     * second later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // With a countdown of 3, ticks show 2, 1 and 0; the next tick, a second later, finds 0
            // and takes the timeout branch.
            if (countTime >= 1) {
                countTime--;
                btTakeOrder.setText("抢单(" + String.valueOf(countTime) + "s)");
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // On timeout, advance to the next queued order if there is one, otherwise close
                // the dialog.
                if (isNext) {
                    isUserClick = false;
                    btNext.performClick();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    };
    /**
     * FIFO queue of waiting orders; next() appends to it and the next button removes from index 0.
     */
    private List<NetCaHearOrderEntity> nextList = new ArrayList<>();

    public NetCarHearOrderDialog(Activity activity) {
        init(activity);
    }


    /**
     * 抢单失败
     */
    public void takeError(NetCaHearOrderStatusEntity netCaHearOrderStatusEntity) {
        // With nothing queued, only a notice appears, and it is not stacked while an earlier one
        // is still showing. The order dialog itself is left as it is.
        if (!isNext) {
            if (takeErrorDialog == null || !takeErrorDialog.isShowing()) {
                takeErrorDialog = CustomDialog.showOneButtonDialog(activity, "提示", "手慢了，订单已被抢走", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                takeErrorDialog.show();
            }
            return;
        }
        // Stop the countdown so no tick relabels the button or runs the timeout path over the lost
        // order's details.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(0);
        tvStartLocation.setText(netCaHearOrderStatusEntity.getData().getStartLocation());
        tvEndLocation.setText(netCaHearOrderStatusEntity.getData().getEndLocation());
        // The raw distance is divided by 1000 for display, so "2500" shows as 2.5.
        double distance = NumberAgent.parseDouble(netCaHearOrderStatusEntity.getData().getDistance()) / 1000.0;
        tvKm.setText(distance + "");

        // Same price layout rule as initData: one business type shows the order amount plus
        // separate total and fee lines, and all others show only the price.
        if (UserEntity.getInstance().getBusinessType() == UserEntity.BUSINESS_TYPE_NET_INTER) {
            tvPrice.setText(netCaHearOrderStatusEntity.getData().getOrderAmount());
            String price = netCaHearOrderStatusEntity.getData().getPrice();
            String fee = netCaHearOrderStatusEntity.getData().getServiceFee();
            tvTotalAmount.setText("订单总额:" + price + "元");
            tvFee.setText("服务费:" + fee + "元");

            tvTotalAmount.setVisibility(View.VISIBLE);
            tvFee.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setText(netCaHearOrderStatusEntity.getData().getPrice());
            tvTotalAmount.setVisibility(View.GONE);
            tvFee.setVisibility(View.GONE);
        }

        btTakeOrder.setText("已被抢\n(5s后自动关闭)");
        // Posted on mHandler, so a later initData call or a dismiss removes it. It advances only
        // if orders are still queued and the label still reads the lost-order text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNext && btTakeOrder.getText().equals("已被抢\n(5s后自动关闭)")) {
                    btNext.performClick();
                } else {
                    dialog.dismiss();
                }

            }
        }, 5000);
    }


    /**
     * Queues an order behind the one on screen and shows the next button. Each call installs a new
     * click listener, so the countdownSeconds and takeOrderListener from the latest call apply to
     * every queued order.
     */
    public void next(NetCaHearOrderEntity entity,int countdownSeconds, TakeOrderListener takeOrderListener) {

        nextList.add(entity);


        isNext = true;
        btNext.setVisibility(View.VISIBLE);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TTSController.getInstance(activity).stopSpeaking();
                if (nextList.size() > 0) {

                    NetCaHearOrderEntity netCaHearOrderEntity = nextList.get(0);

                    // Remove the head first, so each queued order is shown only once.
                    nextList.remove(0);
                    double distance = NumberAgent.parseDouble(netCaHearOrderEntity.getData().getDistance()) / 1000.0;
                    TTSController.getInstance(activity).stopSpeaking();
                    TTSController.getInstance(activity).startSpeaking("即时订单，现在有乘客从" + netCaHearOrderEntity.getData().getStartLocation() + "到" + netCaHearOrderEntity.getData().getEndLocation() + "，行程约" + distance + "公里");
                    // The last queued order is now taken, so timeouts go back to closing the
                    // dialog.
                    if (nextList.size() == 0) {
                        isNext = false;
                        btNext.setVisibility(View.GONE);
                    }

                    // tripNo still belongs to the order being left here, because initData below
                    // has not yet overwritten it.
                    if (isUserClick) {
                        PrefManager.setPrefBoolean("showTrip-" + tripNo, true);
                    }
                    initData(netCaHearOrderEntity,countdownSeconds, takeOrderListener);
                    // Reset so that later taps count as user taps until the countdown clears it
                    // again.
                    isUserClick = true;
                }
            }
        });
    }

    /**
     * Loads an order into the views, resets the countdown to countdownSeconds and restarts the
     * timer. Any tick or pending lost-order runnable from the previous order is cancelled first.
     */
    public void initData(NetCaHearOrderEntity netCaHearOrderEntity, int countdownSeconds,  TakeOrderListener takeOrderListener) {

        tripNo = netCaHearOrderEntity.getData().getTripNo();
        countTime = countdownSeconds;//收到的新订单超时时长

        this.takeOrderListener = takeOrderListener;
        this.data = netCaHearOrderEntity;
        tvStartLocation.setText(netCaHearOrderEntity.getData().getStartLocation());
        tvEndLocation.setText(netCaHearOrderEntity.getData().getEndLocation());
        double distance = NumberAgent.parseDouble(netCaHearOrderEntity.getData().getDistance()) / 1000.0;
        tvKm.setText(distance + "");

        if (UserEntity.getInstance().getBusinessType() == UserEntity.BUSINESS_TYPE_NET_INTER) {
            tvPrice.setText(netCaHearOrderEntity.getData().getOrderAmount());
            String price = netCaHearOrderEntity.getData().getPrice();
            String fee = netCaHearOrderEntity.getData().getServiceFee();
            tvTotalAmount.setText("订单总额:" + price + "元");
            tvFee.setText("服务费:" + fee + "元");

            tvTotalAmount.setVisibility(View.VISIBLE);
            tvFee.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setText(netCaHearOrderEntity.getData().getPrice());
            tvTotalAmount.setVisibility(View.GONE);
            tvFee.setVisibility(View.GONE);
        }
        btTakeOrder.setText("抢单(" + countTime + "s)");

        //关闭上一个订单的定时器
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(0);
        // The first tick comes one second after the full countdown is shown.
        mHandler.sendEmptyMessageDelayed(0, 1000);

    }


    /**
     * Inflates the layout, binds the views and sets up the dialog window. It must run before
     * initData, next or takeError, which all write to these views.
     */
    public Dialog init(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog = new CustomDialog(activity, R.style.customDialog);

        View view = inflater.inflate(R.layout.dialog_net_car_hear_order, null);
        assignViews(view);

        // The window fills the screen width and height, with its content anchored to the bottom.
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.stationDialogAnim);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Also reached by the back key, so no countdown tick runs on a hidden dialog.
                mHandler.removeCallbacksAndMessages(null);
                TTSController.getInstance(activity).stopSpeaking();
            }
        });


        // Dialog cancel also ends in a dismiss, so the dismiss listener above still clears the
        // timers; this one only stops speech.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                TTSController.getInstance(activity).stopSpeaking();
            }
        });

        return dialog;
    }

    private void assignViews(View view) {
        ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        tvStartLocation = (TextView) view.findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) view.findViewById(R.id.tvEndLocation);
        tvKm = (TextView) view.findViewById(R.id.tvKm);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvTotalAmount = (TextView) view.findViewById(R.id.tv_order_total_amount);
        tvFee = (TextView) view.findViewById(R.id.tv_order_fee);
        btTakeOrder = (Button) view.findViewById(R.id.btTakeOrder);
        btNext = (Button) view.findViewById(R.id.btNext);

        btTakeOrder.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btTakeOrder:
                // The countdown has run out, so close without reporting the order.
                if (countTime <= 0) {
                    dismiss();
                    return;
                }
                TTSController.getInstance(activity).stopSpeaking();
                // takeOrderListener and data come from the last initData call.
                takeOrderListener.receiverOrder(data);
                break;
            case R.id.ivCancel:
                // Closing by the cancel icon stores a true flag under the current order's trip
                // number.
                PrefManager.setPrefBoolean("showTrip-" + tripNo, true);
                break;
            default:
                break;
        }
        // Every branch ends by closing the dialog, which fires the dismiss listener that stops the
        // timers and speech.
        dismiss();
    }

    /**
     * Receives the order shown on screen when the driver taps grab in time.
     */
    public interface TakeOrderListener {
        void receiverOrder(NetCaHearOrderEntity data);
    }
}
