/*
 * One page of intercity merged orders, with a total count across all pages.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城际合单列表
 */
public class InterGroupOrderListEntity {
    private int totalCount;
    /**
     * Gson leaves this list null when the reply has no groupList key, so an empty page can arrive
     * as null rather than as an empty list.
     */
    @SerializedName("groupList")
    private List<InterGroupListItemEntity> groupList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<InterGroupListItemEntity> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<InterGroupListItemEntity> groupList) {
        this.groupList = groupList;
    }
}
