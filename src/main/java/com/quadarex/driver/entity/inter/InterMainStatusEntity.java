/*
 * Holds an order status summary: an overall count and status code, a list of
 * InterOrderStatusEntity pairs, and counts of orders waiting for execution and for dispatch. The
 * doc comment shows the JSON shape it mirrors.
 */
package com.quadarex.driver.entity.inter;

import java.util.List;

public class InterMainStatusEntity {

    /**
     * count : 1
     * orderStatus : [{"currentOrder":0,"executeOrder":0}]
     * status : 0
     * waitExecuteOrderCount:
     */

    int waitDispatchOrderCount;
    int count;
    /**
     * Kept by reference as passed in, so a null list, or later changes made by the caller, show
     * through getOrderStatus.
     */
    List<InterOrderStatusEntity> orderStatus;
    int status;
    int waitExecuteOrderCount;

    /**
     * The only constructor takes four values and leaves waitDispatchOrderCount at 0, so that count
     * must be set through its setter afterward.
     */
    public InterMainStatusEntity(int count, List<InterOrderStatusEntity> orderStatus, int status, int waitExecuteOrderCount) {
        this.count = count;
        this.orderStatus = orderStatus;
        this.status = status;
        this.waitExecuteOrderCount = waitExecuteOrderCount;
    }

    public int getWaitDispatchOrderCount() {
        return waitDispatchOrderCount;
    }

    public void setWaitDispatchOrderCount(int waitDispatchOrderCount) {
        this.waitDispatchOrderCount = waitDispatchOrderCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<InterOrderStatusEntity> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<InterOrderStatusEntity> orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWaitExecuteOrderCount() {
        return waitExecuteOrderCount;
    }

    public void setWaitExecuteOrderCount(int waitExecuteOrderCount) {
        this.waitExecuteOrderCount = waitExecuteOrderCount;
    }
}
