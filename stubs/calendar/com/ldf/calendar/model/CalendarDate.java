// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.model.CalendarDate: a day (month 1-12).
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Year, month and day are final and have no setters here, unlike the library class, whose fields
 * can be set.
 */
public class CalendarDate implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    /** Today. */
    public CalendarDate() {
        GregorianCalendar today = new GregorianCalendar();
        year = today.get(GregorianCalendar.YEAR);
        month = today.get(GregorianCalendar.MONTH) + 1;
        day = today.get(GregorianCalendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(GregorianCalendar c) {
        this(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH) + 1, c.get(GregorianCalendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The first day of the month this many months away. */
    public CalendarDate modifyMonth(int offset) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        c.add(GregorianCalendar.MONTH, offset);
        return new CalendarDate(c);
    }

    /** The day this many days away. */
    public CalendarDate modifyDay(int offset) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, day);
        c.add(GregorianCalendar.DAY_OF_MONTH, offset);
        return new CalendarDate(c);
    }

    /** 1 for Sunday to 7 for Saturday. */
    public int getDayOfWeek() {
        return new GregorianCalendar(year, month - 1, day).get(GregorianCalendar.DAY_OF_WEEK);
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && isSameMonth((CalendarDate) o) && day == ((CalendarDate) o).day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
