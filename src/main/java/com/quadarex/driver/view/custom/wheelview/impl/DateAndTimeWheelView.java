/*
 * Combines a 92-day date wheel starting today with hour and minute wheels, and every constructor
 * builds all three. Each wheel's listener stores its index in datePosition, hour or min.
 * getSelectDate maps datePosition back to the Date recorded when the list was built. The date list
 * is computed once, relative to the clock at construction.
 */
package com.quadarex.driver.view.custom.wheelview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.custom.wheelview.LoopListener;
import com.quadarex.driver.view.custom.wheelview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期小时分钟选择控件
 */


public class DateAndTimeWheelView extends FrameLayout {

    private View rootView;
    private Context mContext;
    private LoopView dateLoopView;
    private LoopView hourLoopView;
    private LoopView minLoopView;
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();
    private ArrayList<String> showDateList = new ArrayList<>();
    /**
     * Parallel to showDateList: entry i in both lists describes the same day, so one wheel index
     * works on either list.
     */
    private ArrayList<Date> dateList = new ArrayList<>();
    private int mWidth;
    private int mHeight;

    private int textSize = 18;
    /**
     * hourPosition and minPosition are read only while the constructor builds the wheels, so
     * setting them later does not move the wheels.
     */
    private int hourPosition = 8;    // 小时的默认选中的位置
    private int minPosition = 0;     // 分钟的默认选中的位置
    private int hour = 8;
    private int min = 0;
    /**
     * Defaults to 0, meaning today, until the date wheel reports a selection.
     */
    private int datePosition;

    public DateAndTimeWheelView(Context context) {
        super(context);
        initView(context);
    }

    public DateAndTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateAndTimeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.view_date_and_time_wheel, null);
        dateLoopView = rootView.findViewById(R.id.dateLoopView);
        hourLoopView = rootView.findViewById(R.id.hourLoopView);
        minLoopView = rootView.findViewById(R.id.minLoopView);
        formatDateWheelView(dateLoopView);
        formatHourWheelView(hourLoopView);
        formatMinWheelView(minLoopView);
        addView(rootView);
        invalidate();
    }

    /**
     * 日期滚轮控件
     *
     * @param loopView
     */
    private void formatDateWheelView(LoopView loopView) {
        // The calendar is reset to nowDate on each pass before i days are added, so offsets do not
        // pile up; i = 0 gives today and i = 91 gives 91 days later.
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date();
        int dateRange = 92;
        for (int i = 0; i < dateRange; i++) {
            calendar.setTime(nowDate);
            calendar.add(Calendar.DATE, i);
            // The label is the formatted date followed by the weekday that TimeUtil.getWeek
            // returns for the same day given as a yyyy-MM-dd string.
            showDateList.add(TimeUtil.dateFormatToString(calendar.getTime(), "yyyy年MM月dd日") + " " + TimeUtil.getWeek(TimeUtil.dateFormatToString(calendar.getTime(), "yyyy-MM-dd")));
            // Each stored Date keeps the time of day of construction; entries differ only in the
            // calendar day.
            dateList.add(calendar.getTime());
        }
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                datePosition = index;
            }

        });
        loopView.setArrayList(showDateList);
        loopView.setPosition(0);
        loopView.setTextSize(textSize);
    }

    /**
     * 分钟滚轮控件
     *
     * @param loopView
     */
    private void formatMinWheelView(LoopView loopView) {

        // Six entries from "00" to "50"; min stores the index, so choosing "40" sets it to 4.
        for (int i = 0; i < 60; i = i + 10) {
            String time = i == 0 ? "00" : i + "";
            minList.add(time);
        }


        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                min = index;
            }

        });
        loopView.setArrayList(minList);
        loopView.setPosition(minPosition);
        loopView.setTextSize(textSize);
    }

    /**
     * 小时滚轮控件
     *
     * @param loopView
     */
    private void formatHourWheelView(LoopView loopView) {
        // Produces "00" to "23", so the hour index equals the displayed 24-hour value.
        for (int i = 0; i < 24; i++) {
            String time = i < 10 ? "0" + i : i + "";
            hourList.add(time);
        }


        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                hour = index;
            }

        });
        loopView.setArrayList(hourList);
        loopView.setPosition(hourPosition);
        loopView.setTextSize(textSize);
        loopView.setGravityType(1);
    }

    /**
     * 设置默认显示时间
     */
    public void setDefaultTime(int hour, int min) {
        // The arguments are wheel positions: hour must be 0–23, and min is an index into the six
        // minute entries.
        this.hour = hour;
        this.min = min;
        hourLoopView.setPosition(hour);
        minLoopView.setPosition(min);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size) {
        // The date wheel keeps its original text size.
        textSize = size;
        hourLoopView.setTextSize(size);
        minLoopView.setTextSize(size);
    }

    public void setHourPosition(int position) {
        hourPosition = position;
    }

    public void setMinPosition(int position) {
        minPosition = position;
    }

    public int getSelectHour() {
        return hour;
    }

    public int getSelectMin() {
        return min;
    }

    /**
     * Returns the stored Date for the selected row, which carries the construction time of day,
     * not the selected hour and minute.
     */
    public Date getSelectDate() {
        return dateList.get(datePosition);
    }

}
