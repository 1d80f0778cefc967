/*
 * Builds an hour and minute picker from two LoopView wheels. Hours are labelled "00" to "23", and
 * minutes "00" to "50" in steps of 10. Each listener stores its wheel's selected index in the hour
 * or min field, and the getters return those fields. setDefaultTime writes both fields and moves
 * both wheels to the given indexes.
 */
package com.quadarex.driver.view.custom.wheelview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.wheelview.LoopListener;
import com.quadarex.driver.view.custom.wheelview.LoopView;

import java.util.ArrayList;

public class TimeWheelView extends FrameLayout {

    /**
     * Only the hour wheel gets setGravityType(1).
     */
    private LoopView hourLoopView;
    private LoopView minLoopView;
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();
    private int textSize = 20;
    private int hourPosition = 8;
    private int minPosition = 0;
    private Context mContext;
    private View rootView;
    private int mWidth, mHeight;
    private int hour = 8;
    private int min = 0;

    public TimeWheelView(Context context) {
        super(context);
        initView(context);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = View.inflate(context, R.layout.view_time_wheel, null);
        hourLoopView = (LoopView) rootView.findViewById(R.id.hourLoopView);
        minLoopView = (LoopView) rootView.findViewById(R.id.minLoopView);

        // Both wheels are filled and positioned before the root is attached.
        formatHourWheelView(hourLoopView);
        formatMinWheelView(minLoopView);
        addView(rootView);
        this.invalidate();
    }


    private void formatMinWheelView(LoopView loopView) {
        // i takes 0, 10, 20, 30, 40 and 50, giving six labels; only 0 is padded to "00".
        for (int i = 0; i < 60; i = i + 10) {
            String tempStr = i + "";
            if (i == 0) {
                tempStr = "00";
            }
            minList.add(tempStr);
        }

        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Stores the index, not the minute label: choosing "30" (index 3) sets min to 3.
                min = item;
            }
        });


        // 设置原始数据
        loopView.setArrayList(minList);
        loopView.setPosition(minPosition);
        loopView.setTextSize(textSize);
    }

    private void formatHourWheelView(LoopView loopView) {
        // Pads hours below 10, so 5 becomes "05". Because the index equals the hour, hour = item
        // holds the hour itself.
        for (int j = 0; j < 24; j++) {
            String tempStr = j + "";
            if (j < 10) {
                tempStr = "0" + j;
            }
            hourList.add(tempStr);
        }

        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = item;
            }
        });

        // 设置原始数据
        loopView.setArrayList(hourList);
        loopView.setPosition(hourPosition);
        loopView.setTextSize(textSize);
        loopView.setGravityType(1);
    }

    /**
     * Both arguments are used directly as wheel indexes. setDefaultTime(9, 3) selects "09" and
     * "30", and getSelectMin then returns 3.
     */
    public void setDefaultTime(int hour, int min) {
        this.hour = hour;
        this.min = min;

        hourLoopView.setPosition(hour);
        minLoopView.setPosition(min);
    }

    /**
     * Stored and applied to both wheels immediately.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        hourLoopView.setTextSize(textSize);
        minLoopView.setTextSize(textSize);
    }

    /**
     * Only stores the field; the constructor's call to formatHourWheelView is where hourPosition
     * is read.
     */
    public void setHourPosition(int position) {
        this.hourPosition = position;
    }

    /**
     * Only stores the field; minPosition is read in formatMinWheelView during construction.
     */
    public void setMinPosition(int position) {
        this.minPosition = position;
    }

    public int getSelectHour() {
        return hour;
    }

    /**
     * Returns the minute wheel index from 0 to 5, as set by the listener or by setDefaultTime.
     */
    public int getSelectMin() {
        return min;
    }
}
