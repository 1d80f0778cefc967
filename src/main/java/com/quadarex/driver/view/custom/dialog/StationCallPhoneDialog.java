/*
 * Shows a dialog anchored to the bottom of the screen with two call choices for a station item,
 * and reports the picked choice as an int code. init stores the item and activity, inflates the
 * layout, and labels the second choice from the item's phone fields. The order contact mobile
 * wins, then the passenger mobile, and with neither the choice is greyed and disabled.
 * processPassenger can then fill a list of icon-and-text rows, and setCallPassengerEnable can
 * later override that choice's state. onClick re-reads the same phone fields to pick a code, calls
 * the listener and dismisses.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.bus.StationDetailItemEntity;
import com.quadarex.driver.entity.bus.StationItemEntity;
import com.quadarex.driver.net.imageload.ImageLoadFactory;

import java.util.List;

public class StationCallPhoneDialog implements View.OnClickListener {
    /**
     * Codes passed to OnCallPhoneListener.callPhone. They start at 5, so they do not overlap the 0
     * to 4 operation codes of StationPassengerOperateDialog.
     */
    public static final int CALL_BY_BUY_TICKET = 5;
    public static final int CALL_BY_TAKE_CAR = 6;
    public static final int CALL_BY_ORDER_CONTACT_MOBILE = 7;

    private Dialog dialog = null;

    private TextView tvCallByBuy;
    private TextView tvCallByTake;
    private TextView tvCancel;
    private View callByTakeLine;
    private LinearLayout llPassengerInfo;  // 显示乘车人信息

    /**
     * Stays null after the two-argument constructor. Set it with setOnCallPhoneListener before a
     * row can be tapped, since onClick calls it for the buy and take rows.
     */
    private OnCallPhoneListener onCallPhoneListener;
    private Activity mActivity;
    private StationDetailItemEntity mItemEntity;

    public StationCallPhoneDialog(Activity activity, StationDetailItemEntity itemEntity, OnCallPhoneListener listener) {
        this.onCallPhoneListener = listener;
        init(activity, itemEntity);
    }

    public StationCallPhoneDialog(Activity activity, StationDetailItemEntity itemEntity) {
        init(activity, itemEntity);
    }

    public void setOnCallPhoneListener(OnCallPhoneListener onCallPhoneListener) {
        this.onCallPhoneListener = onCallPhoneListener;
    }

    public Dialog init(Activity activity, StationDetailItemEntity itemEntity) {
        this.mItemEntity = itemEntity;
        this.mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(activity, R.style.customDialog);
        View view = inflater.inflate(R.layout.dialog_station_call_phone, null);
        assignViews(view);
        // Reset to enabled with dark text first, so only the no-phone branch below changes the
        // row's state.
        tvCallByTake.setEnabled(true);
        tvCallByTake.setTextColor(0xff333333);
        // For example, a filled contact mobile gives the contact label whatever the passenger
        // mobile holds. With both fields empty the combined label is shown and the row is
        // disabled, so Android delivers no taps to it.
        if (!TextUtils.isEmpty(itemEntity.getOrderContactMobile())) {
            tvCallByTake.setText("联系人电话");
        } else if (TextUtils.isEmpty(itemEntity.getPassMobile())) {
            tvCallByTake.setTextColor(0xff999999);
            tvCallByTake.setText("联系人/乘车人电话");
            tvCallByTake.setEnabled(false);
        } else {
            tvCallByTake.setText("乘车人电话");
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
        tvCallByBuy = view.findViewById(R.id.tvCallByBuy);
        tvCallByTake = view.findViewById(R.id.tvCallByTake);
        tvCancel = view.findViewById(R.id.tvCancel);
        callByTakeLine = view.findViewById(R.id.callByTakeLine);

        llPassengerInfo = view.findViewById(R.id.llPassengerInfo);
        tvCallByBuy.setOnClickListener(this);
        tvCallByTake.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Overrides the state set by init, using a lighter disabled grey than init's. If it is enabled
     * while both phone fields are empty, the row becomes tappable, but onClick then sends nothing
     * and only dismisses.
     */
    public void setCallPassengerEnable(boolean flag) {
        tvCallByTake.setTextColor(flag ? 0xff333333 : 0xffCCCCCC);
        tvCallByTake.setEnabled(flag);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Rebuilds the passenger area each time. removeAllViews clears rows from an earlier call so
     * repeated calls do not stack duplicates, and a null or empty list hides the area instead.
     * Each entry inflates one row with mActivity as context, loads its icon through
     * ImageLoadFactory and shows its value as text. This relies on init having set mActivity and
     * llPassengerInfo, which both constructors do.
     */
    public void processPassenger(List<StationItemEntity> list) {
        if (list != null && list.size() > 0) {
            llPassengerInfo.setVisibility(View.VISIBLE);
            llPassengerInfo.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                StationItemEntity itemEntity = list.get(i);
                View convertView = View.inflate(mActivity, R.layout.item_station_call_phone_dialog, null);
                ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
                TextView tvValue = convertView.findViewById(R.id.tvValue);
                ImageLoadFactory.getInstance().loadImage(itemEntity.getIcon(), ivIcon);
                tvValue.setText(itemEntity.getValue());
                llPassengerInfo.addView(convertView);
            }
        } else {
            llPassengerInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCallByBuy:
                onCallPhoneListener.callPhone(CALL_BY_BUY_TICKET);
                break;
            case R.id.tvCallByTake:
                // Uses the same order as the label in init, so the code sent matches the shown
                // text. With both fields empty no code is sent.
                if (!TextUtils.isEmpty(mItemEntity.getOrderContactMobile())) {
                    onCallPhoneListener.callPhone(CALL_BY_ORDER_CONTACT_MOBILE);
                } else if (!TextUtils.isEmpty(mItemEntity.getPassMobile())) {
                    onCallPhoneListener.callPhone(CALL_BY_TAKE_CAR);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnCallPhoneListener {
        void callPhone(int callType);
    }
}
