/*
 * Shows a month calendar limited to the range held by the SelectDateLimitEntity singleton and
 * returns the first date the user taps. When started for a result, it sets RESULT_OK with the date
 * under RESULT_DATE and then finishes. The range is read once in onCreate through initData, so
 * limits changed while the screen is open are not applied.
 */
package com.quadarex.driver.view.business.selectdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.bus.SelectDateLimitEntity;

import java.util.Date;

public class SelectDateActivity extends SecondaryActivity
        implements View.OnClickListener, SelectDateView, OnDateSelectedListener {

    private MaterialCalendarView mCalendar;
    /**
     * Intent extra key under which onDateSelected stores the chosen java.util.Date for the
     * caller's onActivityResult.
     */
    public static final String RESULT_DATE = "date";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SelectDateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Use this variant when the picked date is needed; startThisActivity starts the screen without
     * a result path, so the returned date is dropped.
     */
    public static void startThisActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectDateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        setTitleView("选择出发日期");
        initViews();
        initData();
    }

    public void initViews() {
        mCalendar = (MaterialCalendarView) findViewById(R.id.mCalendar);
        mCalendar.setShowOtherDates(2);
        mCalendar.setOnDateChangedListener(this);
    }

    private void initData() {
        SelectDateLimitEntity limitEntity = SelectDateLimitEntity.getInstance();
        Date limitStartDate = limitEntity.getLimitStartDate();
        Date limitEndDate = limitEntity.getLimitEndDate();
        setCalendarLimit(limitStartDate, limitEndDate);
    }

    private void setCalendarLimit(Date limitStart, Date limitEnd) {
        // Minimum and maximum are applied in one state edit and take effect only on commit; dates
        // outside them cannot be selected.
        mCalendar.state().edit()
                .setMinimumDate(limitStart)
                .setMaximumDate(limitEnd)
                .commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRetryClick() {

    }


    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Any selection event finishes the screen at once, so the user picks exactly one date and
        // no confirm step follows.
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATE, date.getDate());
        setResult(RESULT_OK, intent);
        SelectDateActivity.this.finish();
    }
}
