/*
 * Holds a vehicle's seat counts as two ints; the setters do not keep surplusSeat between 0 and
 * totalSeat, so callers cannot assume that range.
 */
package com.quadarex.driver.entity.inter;

/**
 * 车辆座位
 */
public class InterSeatEntity {
    private int totalSeat; //总座位数
    private int surplusSeat; //剩余座位数

    public int getTotalSeat() {
        return totalSeat;
    }

    public void setTotalSeat(int totalSeat) {
        this.totalSeat = totalSeat;
    }

    public int getSurplusSeat() {
        return surplusSeat;
    }

    public void setSurplusSeat(int surplusSeat) {
        this.surplusSeat = surplusSeat;
    }
}
