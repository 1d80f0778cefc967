/*
 * A view with three scroll wheels: a two-entry day choice, hours 00-23 and minutes 00-59. Each
 * selection is tracked in a field through LoopListener callbacks. initView inflates one layout,
 * gives each LoopView its item list, start position, text size and width factor, and then adds the
 * layout as the view's child. Callers read the tracked values through the getters. setDefaultTime
 * moves the hour and minute wheels and updates the fields together.
 */
package com.quadarex.driver.view.custom.wheelview.impl.latetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.wheelview.LoopListener;
import com.quadarex.driver.view.custom.wheelview.LoopView;

import java.util.ArrayList;

public class LateTimeWheelView extends FrameLayout {


    private Context mContext;
    private int mWidth;
    private int mHeight;
    private View rootView;

    private LoopView hourLoopView;
    private LoopView minLoopView;
    private LoopView lateDayLoopView;
    /**
     * Holds LATE_DAY_TODAY or LATE_DAY_TOMORROW. It starts at 0, which matches the day wheel's
     * start position of 0.
     */
    private int lateDay;
    public static final int LATE_DAY_TODAY = 0;//今天
    public static final int LATE_DAY_TOMORROW = 1;//明天

    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();

    private int textSize = 20;
    /**
     * Start indices for the hour and minute wheels. They are read only once, in initView, so
     * setHourPosition and setMinPosition called after construction do not move the wheels.
     */
    private int hourPosition = 8;
    private int minPosition = 0;

    /**
     * The last selected hour and minute, updated by the wheel listeners. The defaults equal
     * hourPosition and minPosition, so the getters agree with the wheels before any scrolling.
     */
    private int hour = 8;
    private int min = 0;


    public LateTimeWheelView(Context context) {
        super(context);
        initView(context);
    }

    public LateTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LateTimeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        rootView = View.inflate(context, R.layout.view_time_wheel, null);
        hourLoopView = (LoopView) rootView.findViewById(R.id.hourLoopView);
        minLoopView = (LoopView) rootView.findViewById(R.id.minLoopView);
        lateDayLoopView = (LoopView) rootView.findViewById(R.id.lateDayLoopView);
        formatLateDayWheelView(lateDayLoopView);
        formatHourWheelView(hourLoopView);
        formatMinWheelView(minLoopView);
        // inflate was given a null parent, so the root is not attached until it is added here.
        addView(rootView);
        invalidate();
    }

    private void formatLateDayWheelView(LoopView loopView) {
        ArrayList<String> list = new ArrayList<>();
        list.add("今天");
        list.add("明天");

        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // The item index maps straight to a constant: 0 is today and 1 is tomorrow. Any
                // other index leaves lateDay unchanged.
                if (item == 0) {
                    lateDay = LATE_DAY_TODAY;
                } else if (item == 1) {
                    lateDay = LATE_DAY_TOMORROW;
                }
            }
        });
        loopView.setArrayList(list);
        loopView.setPosition(0);
        loopView.setTextSize(textSize);
        // Called only on the day wheel; the hour and minute wheels keep the LoopView default.
        loopView.setNotLoop();
        loopView.setWidthFactor(1.6f);
        loopView.setVisibility(VISIBLE);
    }

    private void formatMinWheelView(LoopView loopView) {
        String label;
        // Builds the labels "00" to "59". Each index equals its minute, which is why the listener
        // can store item directly in min.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                label = "0" + i;
            } else {
                label = "" + i;
            }
            minList.add(label);
        }

        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                min = item;
            }
        });
        loopView.setArrayList(minList);
        loopView.setPosition(minPosition);
        loopView.setTextSize(textSize);
        loopView.setWidthFactor(0.5f);
    }

    private void formatHourWheelView(LoopView loopView) {
        String label;
        // Uses the same zero-padded scheme for 00 to 23. For example, index 7 gives the label "07"
        // and sets hour to 7.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                label = "0" + i;
            } else {
                label = "" + i;
            }
            hourList.add(label);
        }

        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = item;
            }
        });
        loopView.setArrayList(hourList);
        loopView.setPosition(hourPosition);
        loopView.setTextSize(textSize);
        loopView.setWidthFactor(1f);
    }

    /**
     * The fields are set here as well as the wheel positions, so the getters return the new time
     * even if the user confirms without scrolling.
     */
    public void setDefaultTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
        hourLoopView.setPosition(hour);
        minLoopView.setPosition(min);
    }

    /**
     * Changes only the hour and minute wheels; the day wheel keeps the size it got in initView.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        hourLoopView.setTextSize(textSize);
        minLoopView.setTextSize(textSize);
    }

    public void setHourPosition(int hourPosition) {
        this.hourPosition = hourPosition;
    }

    public void setMinPosition(int minPosition) {
        this.minPosition = minPosition;
    }

    public int getSelectHour() {
        return hour;
    }

    public int getSelectMin() {
        return min;
    }

    public int getLateDay() {
        return lateDay;
    }
}
