/*
 * Formats time strings as month-day-hour labels for the order-receiving settings. getTimeOnZero
 * returns an empty string for empty input, "0", or a time that is not in the future; otherwise it
 * uses dateFormat(String). The int overload builds the same layout from numbers.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import com.quadarex.driver.utils.TimeUtil;

import java.util.Date;

import org.apache.http.util.TextUtils;

public class ReceiveOrderSettingsTimeUtils {

    public static String getTimeOnZero(String oldTime) {

        if (TextUtils.isEmpty(oldTime) || oldTime.equals("0")) {
            return "";
        }

        if (timeNotOld(oldTime)) {
            return "";
        } else {
            return dateFormat(oldTime);
        }
    }

    /**
     * Pads each number to two digits; for example, (3, 5, 8) gives "03月05日08时".
     */
    public static String dateFormat(int month, int day, int hour) {
        StringBuilder time = new StringBuilder();
        time.append(String.format("%02d", month)).append("月")
                .append(String.format("%02d", day)).append("日")
                .append(String.format("%02d", hour)).append("时");

        return time.toString();
    }

    public static String dateFormat(String oldTime) {

        if (TextUtils.isEmpty(oldTime) || oldTime.equals("0")) {
            return "";
        }

        String month = TimeUtil.dateFormatToString(oldTime, "MM");
        month = month + "月";

        String date = TimeUtil.dateFormatToString(oldTime, "dd");
        date = date + "日";

        String hour = TimeUtil.dateFormatToString(oldTime, "HH");
        hour = hour + "时";

        return month + date + hour;
    }

    /**
     * Parses the string with the pattern "yyyy-MM-dd HH:mm:ss" and returns true when now is at or
     * past that time. For example, a time one minute ago gives true, so getTimeOnZero shows
     * nothing for it.
     */
    public static boolean timeNotOld(String date) {
        final long expDate = TimeUtil.converToDate(date, "yyyy-MM-dd HH:mm:ss").getTime();
        final long now = new Date().getTime();
        return now >= expDate;
    }
}
