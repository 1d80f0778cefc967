/*
 * Shows a dialog pinned to the bottom of the screen that holds a LateTimeWheelView and reports the
 * chosen day, hour and minute to a listener as one string. The constructor builds the dialog once.
 * Callers may preset the wheels with setDefaultTime, show the Dialog returned by getDialog, and
 * register a listener before confirm is tapped. Confirm formats the wheel's current selection and
 * then dismisses the dialog; cancel only dismisses it.
 */
package com.quadarex.driver.view.custom.wheelview.impl.latetime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

public class LateTimeSelectDialog implements View.OnClickListener {

    private OnLateTimeSelectListener listener;
    /**
     * Built once in the constructor; getDialog returns this same instance every time.
     */
    private Dialog dialog = null;
    private LateTimeWheelView timeWheelView;

    public LateTimeSelectDialog(Activity activity) {
        init(activity);
    }

    /**
     * Inflates the layout, routes both buttons to this object's onClick, and sizes the window to
     * full width and wrapped height at the bottom of the screen. It runs in the constructor, so
     * timeWheelView and dialog are set before setDefaultTime or onClick can use them.
     */
    private Dialog init(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        dialog = new CustomDialog(activity, R.style.customDialog);
        View v = inflater.inflate(R.layout.dialog_select_late_time, null);
        timeWheelView = (LateTimeWheelView) v.findViewById(R.id.TimeWheelView);
        v.findViewById(R.id.tvCancel).setOnClickListener(this);
        v.findViewById(R.id.tvConfirm).setOnClickListener(this);

        dialog.addContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(v);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private int hour = 8;
    private int min = 0;

    /**
     * Passes the values straight to the wheel, where they are list indices: hour 0-23 and min
     * 0-59.
     */
    public void setDefaultTime(int hour, int min) {
        timeWheelView.setDefaultTime(hour, min);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dialog.dismiss();
                break;
            case R.id.tvConfirm:
                if (listener != null) {
                    // Builds day-HH:mm. For example, day 1 at 9:05 gives "1-09:05", because
                    // getLateDay returns 0 or 1 and both time parts are zero-padded to two digits.
                    String timeStr = timeWheelView.getLateDay() + "-" + String.format("%02d", timeWheelView.getSelectHour()) + ":" + String.format("%02d", timeWheelView.getSelectMin());
                    listener.selectLateTime(timeStr);
                }
                // Runs whether or not a listener is set, so with no listener the selection is
                // simply dropped.
                dialog.dismiss();
                break;
            default:
                break;
        }

    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setOnLateTimeSelectListener(OnLateTimeSelectListener listener) {
        this.listener = listener;
    }


    public interface OnLateTimeSelectListener {
        public void selectLateTime(String time);
    }
}
