/*
 * Builds a month, day and hour picker from three LoopView wheels with fixed lists: 1 to 12 months,
 * 1 to 31 days and 0 to 23 hours, each label followed by its unit character. Each wheel's listener
 * turns the selected index into a value: month and day add 1, and hour uses the index as it is.
 * setDefaultTime does the reverse, storing the values and moving each wheel to the matching index.
 * The getters return these stored values.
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

public class ReceiveOrderTimeWheelView extends FrameLayout {
    /**
     * 月滚轮
     */
    private LoopView monthLoopView;

    /**
     * 天滚轮
     */
    private LoopView dayLoopView;

    /**
     * 小时滚轮
     */
    private LoopView hourLoopView;

    /**
     * 月结果集
     */
    private ArrayList<String> monthList = new ArrayList<>();

    /**
     * 天结果集
     */
    private ArrayList<String> dayList = new ArrayList<>();

    /**
     * 小时结果集
     */
    private ArrayList<String> hourList = new ArrayList<>();

    private Context mContext;
    private View rootView;
    /**
     * Used while the wheels are built; setTextSize stores a new size and pushes it to all three
     * wheels.
     */
    private int textSize = 20;

    /**
     * 月的默认选中位置
     */
    private int monthPosition = 0;

    /**
     * 天的默认选中位置
     */
    private int dayPosition = 0;

    /**
     * 小时的默认选中位置
     */
    private int hourPosition = 8;
    /**
     * Month and day are 1-based and hour runs 0 to 23. These defaults match the starting positions
     * 0, 0 and 8.
     */
    private int month = 1;
    private int day = 1;
    private int hour = 8;

    public ReceiveOrderTimeWheelView(Context context) {
        super(context);
        initView(context);
    }

    public ReceiveOrderTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReceiveOrderTimeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Each format method fills its list, attaches a listener, and then hands the list to its
        // wheel.
        rootView = View.inflate(context, R.layout.view_receiver_order_time_wheel, null);
        monthLoopView = (LoopView) rootView.findViewById(R.id.monthLoopView);
        dayLoopView = (LoopView) rootView.findViewById(R.id.dayLoopView);
        hourLoopView = (LoopView) rootView.findViewById(R.id.hourLoopView);

        //设置月数据，1~12月
        formatMonthWheelView();

        //设置天数据，1~31天
        formatDayWheelView();

        //设置小时数据
        formatHourWheelView();
        addView(rootView);
        this.invalidate();
    }

    /**
     * 格式化月
     */
    private void formatMonthWheelView() {
        // Twelve labels, where index i - 1 shows month i; for example, index 0 is "1月".
        for (int i = 1; i <= 12; i++) {
            String tempStr = i + "";
            tempStr = tempStr + "月";
            monthList.add(tempStr);
        }

        monthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Converts the index back to a month, so index 0 gives 1 and index 11 gives 12.
                month = item + 1;
            }
        });

        // 设置原始数据
        monthLoopView.setArrayList(monthList);
        monthLoopView.setPosition(monthPosition);
        monthLoopView.setTextSize(textSize);
        // The month wheel gets factor 1.4 and the day wheel 1.0; the hour wheel keeps the LoopView
        // default.
        monthLoopView.setWidthFactor(1.4f);
    }

    /**
     * 格式化天
     */
    private void formatDayWheelView() {
        // Always 31 entries, whatever month is selected; day is index plus 1.
        for (int j = 1; j <= 31; j++) {
            String tempStr = j + "";
            tempStr = tempStr + "日";
            dayList.add(tempStr);
        }

        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                day = item + 1;
            }
        });

        // 设置原始数据
        dayLoopView.setArrayList(dayList);
        dayLoopView.setPosition(dayPosition);
        dayLoopView.setTextSize(textSize);
        dayLoopView.setWidthFactor(1.0f);
    }

    /**
     * 格式化小时
     */
    private void formatHourWheelView() {
        // Twenty-four labels whose index equals the hour, so the listener stores the index with no
        // offset.
        for (int j = 0; j < 24; j++) {
            String tempStr = j + "";
            tempStr = tempStr + "时";
            hourList.add(tempStr);
        }

        hourLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = item;
            }
        });

        // 设置原始数据
        hourLoopView.setArrayList(hourList);
        // hourPosition 8 matches the hour field's default of 8, so the getter agrees with the
        // wheel before any scroll.
        hourLoopView.setPosition(hourPosition);
        hourLoopView.setTextSize(textSize);
    }

    /**
     * 设置默认的日期
     */
    public void setDefaultTime(int month, int day, int hour) {
        // Values are stored as given, and month and day become 0-based positions. For example, (3,
        // 15, 9) moves the wheels to indexes 2, 14 and 9.
        this.month = month;
        this.day = day;
        this.hour = hour;

        monthLoopView.setPosition(month - 1);
        dayLoopView.setPosition(day - 1);
        hourLoopView.setPosition(hour);
    }

    /**
     * 设置三个控件文字大小
     */
    public void setTextSize(int textSize) {
        // Stored and applied to each wheel at once.
        this.textSize = textSize;
        monthLoopView.setTextSize(textSize);
        dayLoopView.setTextSize(textSize);
        hourLoopView.setTextSize(textSize);
    }

    /**
     * 获取选中的小时
     */
    public int getSelectHour() {
        // Holds the last value set by a listener or by setDefaultTime.
        return hour;
    }

    /**
     * 获取选中的月份
     */
    public int getSelectMonth() {
        return month;
    }

    /**
     * 获取选中的日期
     */
    public int getSelectDay() {
        return day;
    }
}
