/*
 * Bundles a schedule id, line name and departure timestamp for one bus run. It can be built empty
 * and filled through setters, or built complete through the three-argument constructor.
 */
package com.quadarex.driver.entity.bus;

import com.quadarex.driver.entity.Timestamp;

import java.io.Serializable;

public class CheckTicketEntity implements Serializable {
    private String scheduleId;
    private String lineName;
    private Timestamp busScheduleTime;

    /**
     * Leaves all three fields null, so any reader must handle a missing id, name or timestamp.
     */
    public CheckTicketEntity() {
    }

    public CheckTicketEntity(String scheduleId, String lineName, Timestamp busScheduleTime) {
        this.scheduleId = scheduleId;
        this.lineName = lineName;
        this.busScheduleTime = busScheduleTime;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public Timestamp getBusScheduleTime() {
        return busScheduleTime;
    }

    public void setBusScheduleTime(Timestamp busScheduleTime) {
        this.busScheduleTime = busScheduleTime;
    }
}
