// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.component.CalendarViewAdapter: the pages of a
// MonthPager, three month grids reused in turn; the page at MonthPager.CURRENT_DAY_INDEX starts on today's month.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

/**
 * Pages here only ever show whole months; the library's adapter can also fold a page into a single
 * week row and back.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /** The position each calendar was last put at. */
    private final int[] positions = new int[3];
    private CalendarDate seedDate = new CalendarDate();
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate selectedDate = new CalendarDate();

    public CalendarViewAdapter(Context context, final OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        OnSelectDateListener selecting = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selectedDate = date;
                refreshPages();
                onSelectDateListener.onSelectDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                onSelectDateListener.onSelectOtherMonth(offset);
            }
        };
        for (int i = 0; i < positions.length; i++) {
            calendars.add(new Calendar(context, selecting, dayRenderer, weekArrayType));
        }
    }

    /** Pages only ever show months, so the calendar type never changes and the listener is never called. */
    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
    }

    /** Shows the month of {@code date} on the current page, and the months around it on the pages beside it. */
    public void notifyDataChanged(CalendarDate date) {
        seedDate = date;
        seedPosition = currentPosition;
        refreshPages();
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    private CalendarDate monthAt(int position) {
        return seedDate.modifyMonth(position - seedPosition);
    }

    private void refreshPages() {
        for (int i = 0; i < calendars.size(); i++) {
            if (calendars.get(i).getParent() != null) {
                calendars.get(i).showMonth(monthAt(positions[i]), selectedDate);
            }
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int slot = position % calendars.size();
        Calendar calendar = calendars.get(slot);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        positions[slot] = position;
        calendar.showMonth(monthAt(position), selectedDate);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (positions[position % calendars.size()] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
