/*
 * Holds ride-hailing home-screen figures: today's and this month's completed order counts and
 * income, today's work time, and a grab-order countdown in seconds. Every figure except the
 * countdown is a String, so callers must parse it before doing arithmetic.
 */
package com.quadarex.driver.entity.netcar;

import java.io.Serializable;

/**
 * 网约车首页信息
 */
public class NetCarMainEntity implements Serializable {

    /**
     * These text fields stay null until a setter or deserializer assigns them.
     */
    private String todayOrderSum;//今日完成 单数
    private String todayPriceSum;//今日收入
    private String monthOrderSum;//本月完成 单数
    private String monthPriceSum;//本月收入
    private String todayWorkTime;//今日工作时长 分钟数
    //抢单倒计时
    private int countdownSeconds = 10;

    /**
     * Returns 10 unless something overwrote it, because the field initializer runs whenever the
     * default constructor builds the object.
     */
    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public String getTodayOrderSum() {
        return todayOrderSum;
    }

    public void setTodayOrderSum(String todayOrderSum) {
        this.todayOrderSum = todayOrderSum;
    }

    public String getTodayPriceSum() {
        return todayPriceSum;
    }

    public void setTodayPriceSum(String todayPriceSum) {
        this.todayPriceSum = todayPriceSum;
    }

    public String getMonthOrderSum() {
        return monthOrderSum;
    }

    public void setMonthOrderSum(String monthOrderSum) {
        this.monthOrderSum = monthOrderSum;
    }

    public String getMonthPriceSum() {
        return monthPriceSum;
    }

    public void setMonthPriceSum(String monthPriceSum) {
        this.monthPriceSum = monthPriceSum;
    }

    public String getTodayWorkTime() {
        return todayWorkTime;
    }

    public void setTodayWorkTime(String todayWorkTime) {
        this.todayWorkTime = todayWorkTime;
    }
}
