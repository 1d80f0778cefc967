/*
 * A Dialog that shows a swipeable month calendar from a third-party calendar library and reports
 * one chosen date. It keeps the date in currentDate, which changes when a day is tapped or a new
 * month page is selected. The year and month labels follow each change. Views are bound in
 * onCreate, so the click and page handlers work only once the dialog has been shown. Confirm sends
 * the date to the Listener as year-month-day text, and cancel calls selectCancel; both then close
 * the dialog.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.CustomDayView;

import java.util.ArrayList;

public class SelectCalenderDialog extends Dialog implements View.OnClickListener  {
    Context context;

    MonthPager monthPager;

    TextView tvYear;

    TextView tvMonth;

    TextView btnToday;

    TextView btnCancelSelect;

    TextView btnConfirm;

    ImageView ivLastMonth;

    ImageView ivNextMonth;

    private CalendarViewAdapter calendarAdapter;

    private OnSelectDateListener onSelectDateListener;

    /**
     * The date confirm reports. It is set in onCreate and replaced by day taps and page
     * selections, but not by the today button.
     */
    private CalendarDate currentDate;

    /**
     * Refilled from the adapter on each page change; onPageSelected indexes into it with a modulo.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();

    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;

    private boolean initiated = false;

    Listener mListener;

    /**
     * Listener may be null; confirm and cancel then just close the dialog.
     */
    public SelectCalenderDialog(Context context, int themeResId, Listener listener) {
        super(context, themeResId);
        this.context = context;
        mListener = listener;
    }

    public SelectCalenderDialog(Context context,Listener listener) {
        super(context);
        this.context = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_select_calender);

        btnCancelSelect = (TextView) findViewById(R.id.btn_cancel_select);

        btnConfirm = (TextView) findViewById(R.id.btn_confirm);

        ivLastMonth = (ImageView) findViewById(R.id.last_month);

        ivNextMonth = (ImageView) findViewById(R.id.next_month);

        tvYear = (TextView) findViewById(R.id.show_year_view);

        tvMonth = (TextView) findViewById(R.id.show_month_view);

        btnToday = (TextView) findViewById(R.id.back_today_button);

        monthPager = (MonthPager) findViewById(R.id.calendar_view);

        // The pager height is fixed at 270 dp, converted to pixels for this screen.
        monthPager.setViewHeight(Utils.dpi2px(context, 270));

        // currentDate must exist before the calendar is built, because the page listener and
        // confirm both read it.
        initCurrentDate();

        initCalendarView();

        btnCancelSelect.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivLastMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);
        btnToday.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_today_button:
                // The pager is redrawn around a new CalendarDate and the labels updated, but
                // currentDate is left unchanged, so confirm still returns the last picked date.
                refreshMonthPager();
                break;
            case R.id.btn_cancel_select:
                if (mListener != null) {
                    mListener.selectCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (mListener != null) {
                    // The parts are not zero-padded, so year, month 3, day 7 gives "year-3-7".
                    String string = currentDate.getYear()+"-"+currentDate.getMonth()+"-"+currentDate.getDay();
                    mListener.selectDate(string);
                }
                dismiss();
                break;
            case R.id.last_month:
                // Moves one page back from the pager's current position; the page listener then
                // updates the labels and currentDate.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.next_month:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
            default:
                break;
        }
    }

    private void initCurrentDate() {
        currentDate = new CalendarDate();
        tvYear.setText((currentDate.getYear()) + "");
        tvMonth.setText(currentDate.getMonth() + "");
    }

    private void refreshMonthPager() {
        CalendarDate calendarDate = new CalendarDate();
        calendarAdapter.notifyDataChanged(calendarDate);
        tvYear.setText((calendarDate.getYear()) + "");
        tvMonth.setText(calendarDate.getMonth() + "");
    }

    /**
     * Must run before the adapter is created in initCalendarView, because the adapter receives
     * this listener at construction.
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * A tapped day becomes the confirmed date and sets the header labels.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvYear.setText((date.getYear()) + "");
        tvMonth.setText(date.getMonth() + "");
    }

    /**
     * Builds the adapter with weeks starting on Sunday and custom_day for each day cell, then
     * attaches it to the pager.
     */
    private void initCalendarView() {
        initListener();
        CustomDayView customDayView = new CustomDayView(context, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                context,
                onSelectDateListener,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });
        initMonthPager();
    }


    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Start at the library's current-day page index.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages fade by the square root of their distance from the centre. At position 0
                // the alpha is 1, at ±0.5 it is about 0.71, and at ±1 it is 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter recycles a small set of page views, so the position is wrapped by
                // their count. With 3 pages, position 1000 maps to index 1. That page's seed date
                // becomes currentDate, so confirming after a swipe with no tap returns the seed
                // date.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    tvYear.setText((date.getYear()) + "");
                    tvMonth.setText(date.getMonth() + "");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Receives the confirmed date as unpadded year-month-day text, or the cancel.
     */
    public interface Listener {

        void selectDate(String date);

        void selectCancel();
    }
}
