/*
 * Carries one response of the grouped schedule list: two integer counters and a list of
 * InterScheduleGroupListEntity groups, exposed only through plain getters and setters with no
 * checks.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度合单列表
 */
public class InterScheduleListEntity {
    private int totalCount;
    private int pageCount;
    /**
     * Starts as an empty list, so a freshly constructed object holds no null here until a setter
     * passes null.
     */
    @SerializedName("groupOrderList")
    private List<InterScheduleGroupListEntity> groupOrderList = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<InterScheduleGroupListEntity> getGroupOrderList() {
        return groupOrderList;
    }

    public void setGroupOrderList(List<InterScheduleGroupListEntity> groupOrderList) {
        this.groupOrderList = groupOrderList;
    }
}
