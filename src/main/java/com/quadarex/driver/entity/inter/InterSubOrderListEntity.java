/*
 * Carries a group's integer status with its list of InterSubOrderItemEntity sub-orders; Java
 * serialization of it only succeeds if the list and its items are serializable too.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 合单的子订单列表
 */
public class InterSubOrderListEntity implements Serializable {
    private int groupStatus; //合单状态
    /**
     * No initializer, so it stays null until set.
     */
    @SerializedName("subOrderList")
    private List<InterSubOrderItemEntity> subOrderList;

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public List<InterSubOrderItemEntity> getSubOrderList() {
        return subOrderList;
    }

    public void setSubOrderList(List<InterSubOrderItemEntity> subOrderList) {
        this.subOrderList = subOrderList;
    }
}
