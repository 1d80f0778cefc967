/*
 * Wraps the ride-hailing order list in a single field bound to the orderList key.
 */
package com.quadarex.driver.entity.netcar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 网约车订单列表
 */
public class NetCarOrderListEntity {
    /**
     * Starts empty, so a freshly built object is iterable without a null check.
     */
    @SerializedName("orderList")
    private List<NetCarOrderEntity> orderList = new ArrayList<>();

    public List<NetCarOrderEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<NetCarOrderEntity> orderList) {
        this.orderList = orderList;
    }
}
