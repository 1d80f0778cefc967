/*
 * Shows a bottom-anchored, full-width dialog with a wheel for choosing month, day and hour.
 * Confirm passes the chosen values and a formatted date-time string to the listener, if one is
 * set, and then closes. Cancel only closes. Callers show the dialog through getDialog().
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.wheelview.impl.ReceiveOrderTimeWheelView;

import java.util.Calendar;

public class ReceiverOrderTimeSelectDialog implements View.OnClickListener {
    private Dialog dialog = null;
    private ReceiveOrderTimeWheelView timeWheelView;
    /**
     * Optional; when it is null, confirm just closes the dialog.
     */
    private OnTimeSelectListener listener;

    public ReceiverOrderTimeSelectDialog(Activity activity) {
        init(activity);
    }

    private Dialog init(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(activity, R.style.customDialog);
        View view = inflater.inflate(R.layout.dialog_receiver_order_time, null);
        timeWheelView = (ReceiveOrderTimeWheelView) view.findViewById(R.id.TimeWheelView);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dialog.dismiss();
                break;
            case R.id.tvConfirm:
                if (listener != null) {
                    // The year is always the current calendar year, and each field is zero-padded
                    // to two digits. Month 3, day 7 and hour 9 give "<current year>-03-07
                    // 09:00:00", and the minutes and seconds are always zero.
                    String date=  Calendar.getInstance().get(Calendar.YEAR)+"-"+ String.format("%02d", timeWheelView.getSelectMonth())+"-"+String.format("%02d", timeWheelView.getSelectDay())+" "+String.format("%02d", timeWheelView.getSelectHour())+":00:00";
                    listener.selectStrTime(timeWheelView.getSelectMonth(), timeWheelView.getSelectDay(), timeWheelView.getSelectHour(),date);
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Gives callers the underlying dialog so they can show or configure it.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the raw wheel values together with the formatted string built from them.
     */
    public interface OnTimeSelectListener {
        void selectStrTime(int month, int day, int hour,String date);
    }
}
