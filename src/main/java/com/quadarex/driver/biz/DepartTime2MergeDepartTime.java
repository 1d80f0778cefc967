/*
 * Returns the departure time to show. A non-empty departTime is passed through unchanged;
 * otherwise the fallback time is formatted with the given pattern, and a null fallback gives an
 * empty string.
 */
package com.quadarex.driver.biz;

import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.TimeUtil;

import java.util.Date;

public class DepartTime2MergeDepartTime {
    /**
     * 获取出发时间，departTime 为空时按 format 格式化 target
     */
    public static String timestampChange(Timestamp target, String departTime, String format) {
        // Only an empty departTime triggers the fallback, so any non-empty value is returned
        // as-is, even one that does not match format.
        if (StringUtil.isEmpty(departTime)) {
            if (target == null) return "";
            return TimeUtil.dateFormatToString(target.getDate(), format);
        } else {
            return departTime;
        }
    }

    /**
     * 获取出发时间，departTime 为空时按 format 格式化 target 毫秒时间
     */
    public static String longChange(Long target, String departTime, String format) {
        if (StringUtil.isEmpty(departTime)) {
            if (target == null) return "";
            // The Long is read as epoch milliseconds and wrapped in a Date before formatting.
            return TimeUtil.dateFormatToString(new Date(target), format);
        } else {
            return departTime;
        }
    }
}
