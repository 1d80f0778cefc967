/*
 * Builds a picker with year, month and day wheels: lateDay holds the selected year, hour holds the
 * month (1–12) and min holds the day (1–31). initDate sets lateDay to the current year before the
 * year wheel is built, so that wheel runs from 1970 to this year with the last entry preselected.
 * The listeners turn wheel indices back into these values. setLateDay rebuilds the year wheel with
 * a new upper bound.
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
 * 日期时间控件
 */


public class DateWheelView extends FrameLayout {

    private View rootView;
    private Context mContext;
    private LoopView lateDayLoopView;
    private LoopView hourLoopView;
    private LoopView minLoopView;
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();

    private int textSize = 18;
    private int hourPosition = 0;    // 月份的默认选中的位置
    private int minPosition = 0;     // 日的默认选中的位置
    /**
     * Starts at the current year; initDate sets it again from a formatted date string before the
     * year wheel is built.
     */
    private int lateDay = Calendar.getInstance().get(Calendar.YEAR);   // 选中的年份
    private int hour = 1;            // 选中的月份
    private int min = 1;              // 选中的日

    public DateWheelView(Context context) {
        super(context);
        initView(context);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.view_time_wheel, null);
        lateDayLoopView = rootView.findViewById(R.id.lateDayLoopView);
        hourLoopView = rootView.findViewById(R.id.hourLoopView);
        minLoopView = rootView.findViewById(R.id.minLoopView);
        initDate();
        formatLateDayWheelView(lateDayLoopView);
        formatHourWheelView(hourLoopView);
        formatMinWheelView(minLoopView);
        addView(rootView);
        invalidate();
    }
    private void initDate() {
        // Splitting the "yyyy-MM-dd" text on "-" puts the four-digit year in str[0].
        String[] str = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd").split("-");
        if (str.length >= 1) {
            lateDay = Integer.parseInt(str[0]);
        }
    }
    /**
     * 年份滚轮控件，从1970年到最大年
     *
     * @param loopView
     */
    private void formatLateDayWheelView(LoopView loopView) {
        final ArrayList<String> lateDayList = new ArrayList<>();
        int year = lateDay;
        // The upper bound is inclusive, so the list has lateDay − 1969 entries and the last
        // position is lateDay itself.
        for (int i = 1970; i <= year; i++) {
            lateDayList.add(i + "年");
        }
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                // Recovers the year by taking the first four characters of the label and dropping
                // the suffix after them.
                String s = lateDayList.get(index);
                if (s.length() >= 4) {
                    lateDay = Integer.parseInt(s.substring(0, 4));
                }
            }
        });
        loopView.setArrayList(lateDayList);
        // Preselects the last entry, which is the year held in lateDay.
        loopView.setPosition(lateDayList.size() - 1);
        loopView.setTextSize(textSize);
        loopView.setNotLoop();
        loopView.setWidthFactor(1.0f);
        loopView.setVisibility(VISIBLE);
    }

    /**
     * 日滚轮控件
     *
     * @param loopView
     */
    private void formatMinWheelView(LoopView loopView) {
        // Always 31 entries, whatever month or year is chosen; min = index + 1 turns index 0 into
        // day 1.
        for (int i = 1; i <= 31; i++) {
            String time = i < 10 ? "0" + i : i + "";
            minList.add(time + "日");
        }
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                min = index + 1;
            }
        });
        loopView.setArrayList(minList);
        loopView.setPosition(minPosition);
        loopView.setTextSize(textSize);
        loopView.setWidthFactor(0.5F);
        loopView.setNotLoop();
    }

    private void formatHourWheelView(LoopView loopView) {
        // Index 0 is month 01, which is why the listener stores index + 1.
        for (int i = 1; i <= 12; i++) {
            String time = i < 10 ? "0" + i : i + "";
            hourList.add(time + "月");
        }
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                hour = index + 1;
            }

        });
        loopView.setArrayList(hourList);
        // hourPosition and minPosition are read only here during construction, so calling
        // setHourPosition or setMinPosition afterwards does not move the wheels.
        loopView.setPosition(hourPosition);
        loopView.setTextSize(textSize);
        loopView.setWidthFactor(0.5F);
        loopView.setNotLoop();
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size) {
        textSize = size;
        // The year wheel is not resized here, but setLateDay rebuilds it with the current
        // textSize.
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

    public int getLateDay() {
        return lateDay;
    }

    /**
     * Rebuilding replaces the year list and its listener and shows lateDay as the last, selected
     * entry.
     */
    public void setLateDay(int lateDay) {
        this.lateDay = lateDay;
        formatLateDayWheelView(lateDayLoopView);

        invalidate();
    }

    /**
     * Only years below lateDay are checked; if the current year is one of them, the wheel moves to
     * that row and lateDay takes that year, and otherwise nothing changes.
     */
    public void setShowCurrentYear(){
        for (int i = 1970; i < lateDay; i++) {
            if (i == Calendar.getInstance().get(Calendar.YEAR)) {
                // The row index is the year minus 1970, because the year list starts at 1970.
                lateDayLoopView.setPosition(i - 1970);
                lateDay = Calendar.getInstance().get(Calendar.YEAR);
                break;
            }
        }
    }
}
