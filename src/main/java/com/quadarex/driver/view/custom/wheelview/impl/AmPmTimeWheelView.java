/*
 * Builds a three-wheel picker made of a half-day label wheel, a twelve-entry hour wheel and a
 * six-entry minute wheel. No constructor builds the wheels, so callers must run initView before
 * anything else. The listener on each wheel writes its selection into the isAm, hour or min field,
 * and the getters read those fields back. setDefaultTime and setTextSize dereference the wheels,
 * so they also depend on initView having run.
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

/**
 * 上午 下午 选择控件
 */


public class AmPmTimeWheelView extends FrameLayout {

    /**
     * Style codes for initView: STYLE_AM or STYLE_PM shows one fixed label, and any other value
     * shows both labels.
     */
    public static final int STYLE_AM = 1;   //上午
    public static final int STYLE_PM = 2;   //下午
    private View rootView;
    private Context mContext;
    private LoopView amPmLoopView;
    private LoopView hourLoopView;
    private LoopView minLoopView;
    private ArrayList<String> amPmList = new ArrayList<>();
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    private int textSize = 20;
    /**
     * Starting row of the hour wheel; entries begin at "00", so position 8 shows "08" and agrees
     * with the hour field's starting value.
     */
    private int hourPosition = 8;    // 小时的默认选中的位置
    private int minPosition = 0;     // 分钟的默认选中的位置
    /**
     * hour and min hold wheel indices written by the listeners, not values parsed from the label
     * text.
     */
    private int hour = 8;
    private int min = 0;
    private boolean isAm = true;

    public AmPmTimeWheelView(Context context) {
        super(context);
    }

    public AmPmTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmPmTimeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Each call appends to the list fields and adds another inflated child, so a second call
     * doubles the wheel entries.
     */
    public void initView(Context context, int style) {
        mContext = context;
        rootView = View.inflate(this.mContext, R.layout.view_am_pm_time_wheel, null);
        amPmLoopView = rootView.findViewById(R.id.amPmLoopView);
        hourLoopView = rootView.findViewById(R.id.hourLoopView);
        minLoopView = rootView.findViewById(R.id.minLoopView);
        // In the single-label styles the listener ignores the index, so isAm stays fixed whatever
        // the wheel reports.
        if (style == STYLE_AM) {
            amPmList.add("上午");
            isAm = true;
            amPmLoopView.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int index) {
                    isAm = true;
                }
            });
        } else if (style == STYLE_PM) {
            amPmList.add("下午");
            isAm = false;
            amPmLoopView.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int index) {
                    isAm = false;
                }
            });
        } else {
            amPmList.add("上午");
            amPmList.add("下午");
            isAm = true;
            amPmLoopView.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int index) {
                    // With both labels present, index 0 is the morning label (added first) and
                    // index 1 is the afternoon label.
                    isAm = index == 0 ? true : false;
                }
            });
        }


        // The wheels are configured only after amPmList has been filled, because
        // formatAmPmWheelView hands that list to its wheel.
        formatAmPmWheelView(amPmLoopView);
        formatHourWheelView(hourLoopView);
        formatMinWheelView(minLoopView);
        addView(rootView);
        invalidate();
    }

    /**
     * 上午 下午滚轮控件
     *
     * @param loopView
     */
    private void formatAmPmWheelView(LoopView loopView) {

        // Position 0 is the only entry in the single-label styles and the morning label otherwise,
        // which agrees with the isAm value set in initView.
        loopView.setArrayList(amPmList);
        loopView.setPosition(0);
        loopView.setTextSize(textSize);
        loopView.setNotLoop();
        loopView.setGravityType(1);
    }

    /**
     * 分钟滚轮控件
     *
     * @param loopView
     */
    private void formatMinWheelView(LoopView loopView) {

        // Steps by ten, giving the six entries "00", "10" … "50"; min then stores the index, so
        // picking "30" sets min to 3.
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
        // Produces "00" through "11"; the i < 10 test adds a leading zero, so 5 becomes "05" and
        // 11 stays "11".
        for (int i = 0; i < 12; i++) {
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
     *
     * @param isAm 是否为上午
     * @param hour 小时(12进制)
     * @param min  分钟
     */
    public void setDefaultTime(boolean isAm, int hour, int min) {
        // The arguments are used directly as wheel positions, so hour must be 0–11 and min is an
        // index into the six minute entries (2 selects "20"); isAm false selects position 1, which
        // exists only when both labels are shown.
        this.hour = hour;
        this.min = min;
        this.isAm = isAm;
        hourLoopView.setPosition(hour);
        minLoopView.setPosition(min);
        amPmLoopView.setPosition(isAm ? 0 : 1);
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setTextSize(int size) {
        textSize = size;
        // Only the hour and minute wheels are resized; the half-day wheel keeps the size it was
        // given in initView.
        hourLoopView.setTextSize(size);
        minLoopView.setTextSize(size);
    }

    /**
     * 获取选中的是上午还是下午
     * true为上午 false为下午
     *
     * @return
     */
    public boolean getSelectIsAm() {
        return isAm;
    }

    /**
     * 获取选择的小时
     *
     * @return
     */
    public int getSelectHour() {
        // The hour wheel index equals the displayed 12-hour value, because the entries run from 00
        // to 11.
        return hour;
    }

    /**
     * 获取选中的分钟
     *
     * @return
     */
    public int getSelectMin() {
        // Returns the minute wheel index, not minutes; the displayed value is this index times
        // ten.
        return min;
    }

}
