/*
 * Holds one departure station entry, read and written through plain accessors: its id and name, a
 * start time kept as a string, a waiting count and a red status flag. StationListEntity keeps
 * these as the elements of its station list.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;

public class StationEntity implements Serializable {

    // 时时发车时间
    private String startTime;
    private String stationId;
    private String departStationName;
    /**
     * waitingNum and redStatus are ints that stay 0 when never set, so an absent value cannot be
     * told apart from a real zero.
     */
    private int waitingNum;
    private int redStatus;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getDepartStationName() {
        return departStationName;
    }

    public void setDepartStationName(String departStationName) {
        this.departStationName = departStationName;
    }

    public int getWaitingNum() {
        return waitingNum;
    }

    public void setWaitingNum(int waitingNum) {
        this.waitingNum = waitingNum;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }
}
