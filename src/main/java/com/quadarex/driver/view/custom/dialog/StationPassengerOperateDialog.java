/*
 * Shows a menu of operations on a station item, anchored to the bottom of the screen, and reports
 * the picked operation to a listener as an int code. init stores the item and activity, inflates
 * the layout, and labels the call row from the item's phone fields. It disables that row when
 * neither the order contact nor the user mobile is set. The reached, in-road and call rows notify
 * the listener at once. The cancel-order and invalid rows first open a CustomDialog confirmation
 * on mActivity, and only its confirm button notifies the listener. Every click also dismisses this
 * menu once its case has run.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.bus.StationDetailItemEntity;

public class StationPassengerOperateDialog implements View.OnClickListener {
    /**
     * Operation codes for OnPassengerOperateListener.passengerOperate, numbered 0 to 4.
     */
    public static final int REACHED = 0; // 到站
    public static final int IN_ROAD = 1; // 在途中
    public static final int CANCEL = 2; // 取消预约
    public static final int INVALID = 3; // 设为无效
    public static final int CALL_PHONE = 4; // 拨打电话

    /**
     * Kept so onClick has an Activity to build the confirmation dialogs on.
     */
    private Activity mActivity;
    private Dialog dialog = null;

    private TextView tvReached;
    private TextView tvInRoad;
    private TextView tvCancelOrder;
    private TextView tvInValid;
    private TextView tvCallPhone;
    private TextView tvCancel;

    private StationDetailItemEntity mItemEntity;
    /**
     * Null after the two-argument constructor until setOnPassengerOperateListener is called. The
     * confirmation handlers read this field only when pressed, so they use whichever listener is
     * set at that moment.
     */
    private OnPassengerOperateListener onPassengerOperateListener;

    public StationPassengerOperateDialog(Activity activity, StationDetailItemEntity itemEntity) {
        init(activity, itemEntity);
    }

    public StationPassengerOperateDialog(Activity activity, StationDetailItemEntity itemEntity, OnPassengerOperateListener listener) {
        this.onPassengerOperateListener = listener;
        init(activity, itemEntity);
    }

    public void setOnPassengerOperateListener(OnPassengerOperateListener onPassengerOperateListener) {
        this.onPassengerOperateListener = onPassengerOperateListener;
    }

    public Dialog init(Activity activity, StationDetailItemEntity itemEntity) {
        this.mItemEntity = itemEntity;
        this.mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(activity, R.style.customDialog);
        View view = inflater.inflate(R.layout.dialog_station_passenger_operate, null);
        assignViews(view);
        // Reset first, so only the branch with no contact and no user mobile disables the row.
        tvCallPhone.setEnabled(true);
        tvCallPhone.setTextColor(0xff333333);
        // The contact mobile takes precedence over the user mobile for the label. onClick sends
        // the same CALL_PHONE code whichever field filled the label, so the listener has to pick
        // the number itself.
        if (!TextUtils.isEmpty(itemEntity.getOrderContactMobile())) {
            tvCallPhone.setText("联系人电话");
        } else if (TextUtils.isEmpty(itemEntity.getUserMobile())) {
            tvCallPhone.setTextColor(0xff999999);
            tvCallPhone.setText("联系人/购票人电话");
            tvCallPhone.setEnabled(false);
        } else {
            tvCallPhone.setText("购票人电话");
        }
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Uses the stationDialogAnim style for the window's show and hide animations.
        dialog.getWindow().setWindowAnimations(R.style.stationDialogAnim);
        return dialog;
    }

    private void assignViews(View view) {
        tvReached = view.findViewById(R.id.tvReached);
        tvInRoad = view.findViewById(R.id.tvInRoad);
        tvCancelOrder = view.findViewById(R.id.tvCancelOrder);
        tvInValid = view.findViewById(R.id.tvInValid);
        tvCallPhone = view.findViewById(R.id.tvCallPhone);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvReached.setOnClickListener(this);
        tvInRoad.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvInValid.setOnClickListener(this);
        tvCallPhone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReached:
                onPassengerOperateListener.passengerOperate(REACHED);
                break;
            case R.id.tvInRoad:
                onPassengerOperateListener.passengerOperate(IN_ROAD);
                break;
            case R.id.tvCancelOrder:
                // The confirm handler sends CANCEL and closes the confirmation, while the back
                // handler only closes it. In both handlers the dialog parameter is the
                // confirmation, which shadows this class's dialog field.
                CustomDialog.showDialog(mActivity, "提示", "确定取消预订吗？取消后不能撤销", "确认",
                        "返回", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onPassengerOperateListener.passengerOperate(CANCEL);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.tvInValid:
                // Same confirm-then-notify pattern as cancel-order, sending INVALID instead.
                CustomDialog.showDialog(mActivity, "提示", "确定设为无效吗？操作后不能撤销", "确认",
                        "返回", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onPassengerOperateListener.passengerOperate(INVALID);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.tvCallPhone:
                onPassengerOperateListener.passengerOperate(CALL_PHONE);
                break;
            default:
                break;
        }
        // Runs for every click, cancel included, and also after a confirmation has been opened.
        dismiss();
    }

    public interface OnPassengerOperateListener {
        void passengerOperate(int operateType);
    }
}
