// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.component.CalendarAttr: the calendar's options.
package com.ldf.calendar.component;

public class CalendarAttr {

    /** The day each week row starts with. */
    public enum WeekArrayType {
        Sunday, Monday
    }

    /** What a page shows: this calendar only shows whole months. */
    public enum CalendarType {
        MONTH
    }
}
