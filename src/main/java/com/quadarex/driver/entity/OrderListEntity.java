/*
 * One page of taxi orders together with paging totals. The annotation reads the list from the
 * orderList key, so the Java field name list can change without touching parsing.
 */
package com.quadarex.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 出租车订单列表
 */
public class OrderListEntity {
    /**
     * Primitive counts read 0 when the reply omits them.
     */
    private int totalCount;
    private int pageCount;

    @SerializedName("orderList")
    private List<OrderEntity> list;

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

    public List<OrderEntity> getList() {
        return list;
    }

    public void setList(List<OrderEntity> list) {
        this.list = list;
    }
}
