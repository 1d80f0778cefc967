/*
 * Formats and parses dates with a new SimpleDateFormat in Locale.CHINA on each call, and returns
 * null, "" or 0 instead of throwing when input is missing or unparsable. The day checks compare
 * the calendar year and day-of-year of a date with today's date moved forward by a number of days.
 * Server time is not stored directly: setServerTime records how far the server clock is from the
 * local clock, and getServerTime adds that difference to the local clock.
 */
package com.quadarex.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与服务器时间。服务器时间由每次响应的 timestamp 校准，保存为与本机时钟的差值。
 */
public class TimeUtil {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Volatile so that a value written by setServerTime on one thread is seen by getServerTime on
     * another. Until the first calibration it is 0, so getServerTime returns the plain local
     * clock.
     */
    private static volatile long sServerOffset = 0;

    public static String dateFormatToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A fresh formatter on each call means no SimpleDateFormat instance is shared between
        // threads; the class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * date 为 "yyyy-MM-dd HH:mm:ss" 文本，按 pattern 重新格式化；解析失败返回 ""。
     */
    public static String dateFormatToString(String date, String pattern) {
        // The text is parsed with FULL_PATTERN first. A null or unparsable text becomes a null
        // Date, and the Date overload turns that into "".
        return dateFormatToString(converToDate(date, FULL_PATTERN), pattern);
    }

    /**
     * 解析失败返回 null。
     */
    public static Date converToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // DateFormat.parse(String) does not need to consume the whole text, so text with
            // trailing characters after a valid date still parses.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 上传给服务器的时间戳，单位毫秒（与其它班车接口的 busScheduleTime 一致）。
     */
    public static long dateToUnixTimestamp(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static boolean isToday(Date date) {
        return isDayAfterToday(date, 0);
    }

    public static boolean isTomorrow(Date date) {
        return isDayAfterToday(date, 1);
    }

    public static boolean isAfterTomorrow(Date date) {
        return isDayAfterToday(date, 2);
    }

    /**
     * "yyyy-MM-dd" 转为 "周一" 这样的星期；解析失败返回 ""。
     */
    public static String getWeek(String date) {
        Date day = converToDate(date, "yyyy-MM-dd");
        if (day == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // from 0 to 6 into WEEKS; a Monday gives 2, which maps to WEEKS[1].
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static void setServerTime(long serverTime) {
        // Example: the server sends 1000500 while the local clock reads 1000000, so the offset is
        // 500. Later, when the local clock reads 2000000, getServerTime returns 2000500.
        sServerOffset = serverTime - System.currentTimeMillis();
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + sServerOffset;
    }

    /**
     * date 是否是今天往后第 days 天（今天为 0）。
     */
    private static boolean isDayAfterToday(Date date, int days) {
        if (date == null) {
            return false;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar day = Calendar.getInstance();
        // Adding days can carry into the next year, for example Dec 31 plus 1 is Jan 1. For this
        // reason YEAR is compared as well as DAY_OF_YEAR.
        day.add(Calendar.DAY_OF_YEAR, days);
        return target.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
