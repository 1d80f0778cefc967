/*
 * Draws one calendar day cell from the day's state. A selected day gets a blue circle and white
 * text. Otherwise days from the neighbouring months are grey, today is blue and the rest are dark
 * grey.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.quadarex.driver.R;

/**
 * 日历的日期格：选中的日期蓝底白字，今天蓝字，本月黑字，其他月份灰字
 */
public class CustomDayView extends DayView {

    private final TextView dateTv;
    /**
     * Captured once when the cell is built, so "today" means the date at construction time; each
     * copy() builds a cell with a fresh value.
     */
    private final CalendarDate today = new CalendarDate();
    private final GradientDrawable selectedBg = new GradientDrawable();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        selectedBg.setShape(GradientDrawable.OVAL);
        selectedBg.setColor(0xFF1E88E5);
    }

    @Override
    public void refreshContent() {
        // No day is bound to this cell yet, so there is nothing to draw.
        if (day == null) {
            return;
        }
        State state = day.getState();
        CalendarDate date = day.getDate();
        dateTv.setText(String.valueOf(date.getDay()));
        if (state == State.SELECT) {
            dateTv.setBackground(selectedBg);
            dateTv.setTextColor(0xFFFFFFFF);
        } else {
            // Cells are redrawn as their state changes, so the background must be cleared here;
            // otherwise a cell that was selected before would keep its circle.
            dateTv.setBackground(null);
            // This test comes before the today check, so a neighbouring-month day stays grey even
            // when it equals today.
            if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
                dateTv.setTextColor(0xFFCCCCCC);
            } else if (date.equals(today)) {
                dateTv.setTextColor(0xFF1E88E5);
            } else {
                dateTv.setTextColor(0xFF333333);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Each copy looks up its own TextView and builds its own background drawable, so cells
        // never share these objects.
        return new CustomDayView(context, layoutResource);
    }
}
