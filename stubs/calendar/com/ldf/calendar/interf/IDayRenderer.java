// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.interf.IDayRenderer: how a day cell is drawn.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.Day;

/**
 * A day cell. Implementations are Views (see {@link com.ldf.calendar.view.DayView}): the month grid puts one
 * {@link #copy()} in each of its cells, hands it its day with {@link #setDay(Day)}, and listens to its clicks.
 */
public interface IDayRenderer {
    /** Shows the given day, then calls {@link #refreshContent()}. */
    void setDay(Day day);

    /** Updates the cell's views from its day (date and state). */
    void refreshContent();

    /** A new renderer of the same kind for another cell. */
    IDayRenderer copy();
}
