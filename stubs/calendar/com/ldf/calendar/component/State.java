// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.component.State: how a day cell relates to its page.
package com.ldf.calendar.component;

public enum State {
    /** A day of the page's month. */
    CURRENT_MONTH,
    /** A day of the month before, filling the first row. */
    PAST_MONTH,
    /** A day of the month after, filling the last rows. */
    NEXT_MONTH,
    /** The selected day, when it is in the page's month. */
    SELECT
}
