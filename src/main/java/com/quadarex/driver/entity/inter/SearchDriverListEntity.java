/*
 * Carries a driver search response: an int total and a list of DriverListEntity values bound to
 * the driverList key.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 司机搜索结果
 */
public class SearchDriverListEntity {
    private int totalCount;
    /**
     * No initializer, so the list is null until set; check before iterating.
     */
    @SerializedName("driverList")
    private List<DriverListEntity> driverList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DriverListEntity> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DriverListEntity> driverList) {
        this.driverList = driverList;
    }
}
