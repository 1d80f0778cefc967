/*
 * Carries one response of the provider-ID schedule list: the same two integer counters as
 * InterScheduleListEntity, but its items are InterScheduleGroupListProviderIDEntity values bound
 * to the orderList key.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 云调度合单列表
 */
public class InterScheduleListProvideIdEntity {
    private int totalCount;
    private int pageCount;
    /**
     * Initialized to an empty list so a new object can be iterated at once; only setOrderList can
     * replace it, including with null.
     */
    @SerializedName("orderList")
    private List<InterScheduleGroupListProviderIDEntity> orderList = new ArrayList<>();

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

    public List<InterScheduleGroupListProviderIDEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<InterScheduleGroupListProviderIDEntity> orderList) {
        this.orderList = orderList;
    }
}
