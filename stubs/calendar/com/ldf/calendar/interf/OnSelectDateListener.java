// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.interf.OnSelectDateListener.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    /** A day was tapped. */
    void onSelectDate(CalendarDate date);

    /** The tapped day belongs to the month before (-1) or after (1) the page it was tapped on. */
    void onSelectOtherMonth(int offset);
}
