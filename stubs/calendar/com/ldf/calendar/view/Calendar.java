// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.view.Calendar: one month page, a grid of
// 6 weeks by 7 days whose cells are copies of the day renderer; a tapped cell reports its date.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;

public class Calendar extends LinearLayout {
    private static final int WEEKS = 6;

    private final IDayRenderer[] cells = new IDayRenderer[WEEKS * 7];
    private final CalendarAttr.WeekArrayType weekArrayType;
    private CalendarDate month;
    private CalendarDate selected;

    public Calendar(Context context, final OnSelectDateListener listener, IDayRenderer renderer,
                    CalendarAttr.WeekArrayType weekArrayType) {
        super(context);
        this.weekArrayType = weekArrayType;
        setOrientation(VERTICAL);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                final IDayRenderer cell = renderer.copy();
                cells[week * 7 + i] = cell;
                ((View) cell).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Day day = dayAt(indexOf(cell));
                        listener.onSelectDate(day.getDate());
                        if (day.getState() == State.PAST_MONTH) {
                            listener.onSelectOtherMonth(-1);
                        } else if (day.getState() == State.NEXT_MONTH) {
                            listener.onSelectOtherMonth(1);
                        }
                    }
                });
                row.addView((View) cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** Shows the month of {@code month}, marking {@code selected} when it falls in that month. */
    public void showMonth(CalendarDate month, CalendarDate selected) {
        this.month = month.modifyMonth(0);
        this.selected = selected;
        for (int i = 0; i < cells.length; i++) {
            cells[i].setDay(dayAt(i));
        }
    }

    /** The date this page stands for: the selected day when it is in this month, else the month's first day. */
    public CalendarDate getSeedDate() {
        return month.isSameMonth(selected) ? selected : month;
    }

    private int indexOf(IDayRenderer cell) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == cell) {
                return i;
            }
        }
        return -1;
    }

    private Day dayAt(int index) {
        int firstColumn = weekArrayType == CalendarAttr.WeekArrayType.Monday
                ? (month.getDayOfWeek() + 5) % 7 : month.getDayOfWeek() - 1;
        CalendarDate date = month.modifyDay(index - firstColumn);
        State state;
        if (!date.isSameMonth(month)) {
            state = index < firstColumn ? State.PAST_MONTH : State.NEXT_MONTH;
        } else {
            state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
        }
        return new Day(state, date);
    }
}
