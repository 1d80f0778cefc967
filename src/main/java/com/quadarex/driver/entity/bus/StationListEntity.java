/*
 * Holds one response of station data for a bus line: line name, departure timestamp, sold and
 * booked ticket counts, total and page counts, and the list of StationEntity items. Gson reads
 * that list from the JSON key stationList.
 */
package com.quadarex.driver.entity.bus;

import com.google.gson.annotations.SerializedName;
import com.quadarex.driver.entity.Timestamp;

import java.io.Serializable;
import java.util.List;

public class StationListEntity implements Serializable {


    private Timestamp busScheduleTime;
    private String lineName;
    private int ticketSellNum;
    private int ticketBookNum;
    /**
     * totalCount and pageCount are stored as delivered; nothing here derives one from the other or
     * from the size of the list.
     */
    private int totalCount;
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Without this annotation Gson would look for a key named list; it maps the incoming
     * stationList array onto this field instead.
     */
    @SerializedName("stationList")
    private List<StationEntity> list;

    public List<StationEntity> getList() {
        return list;
    }

    public void setList(List<StationEntity> list) {
        this.list = list;
    }

    public int getTicketSellNum() {
        return ticketSellNum;
    }

    public void setTicketSellNum(int ticketSellNum) {
        this.ticketSellNum = ticketSellNum;
    }

    public int getTicketBookNum() {
        return ticketBookNum;
    }

    public void setTicketBookNum(int ticketBookNum) {
        this.ticketBookNum = ticketBookNum;
    }

    public Timestamp getBusScheduleTime() {
        return busScheduleTime;
    }

    public void setBusScheduleTime(Timestamp busScheduleTime) {
        this.busScheduleTime = busScheduleTime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
