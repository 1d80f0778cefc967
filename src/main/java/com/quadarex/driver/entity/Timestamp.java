/*
 * Pairs a Date with three text forms of it made by TimeUtil: date only, full date and time, and
 * month-day with hours and minutes. The strings are fixed when the object is built. setDate
 * replaces the Date but leaves them as they are, and each string has its own setter.
 */
package com.quadarex.driver.entity;

import com.quadarex.driver.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class Timestamp implements Serializable {

    private Date    date;
    private String  simpleFormatDate;
    private String formatDate;
    private String  formatdayDate;

    public String getFormatdayDate() {
        return formatdayDate;
    }

    public void setFormatdayDate(String formatdayDate) {
        this.formatdayDate = formatdayDate;
    }

    /**
     * With no argument the timestamp starts at the epoch, Date(0), and its strings are that
     * instant formatted.
     */
    public Timestamp() {
        this(new Date(0));
    }

    public Timestamp(Date date) {
        // The three patterns go in order to simpleFormatDate, formatDate and formatdayDate, so
        // they must follow the four-argument constructor's parameter order.
        this(date, TimeUtil.dateFormatToString(date, "yyyy-MM-dd"),
                TimeUtil.dateFormatToString(date, "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.dateFormatToString(date, "MM-dd HH:mm"));
    }

    /**
     * Stores the values as given, without checking that the strings describe the date.
     */
    public Timestamp(Date date, String simpleFormatDate, String formatDate,String  formatdayDate) {
        this.date               = date;
        this.simpleFormatDate   = simpleFormatDate;
        this.formatDate         = formatDate;
        this.formatdayDate         = formatdayDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSimpleFormatDate() {
        return simpleFormatDate;
    }

    public void setSimpleFormatDate(String simpleFormatDate) {
        this.simpleFormatDate = simpleFormatDate;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }
}
