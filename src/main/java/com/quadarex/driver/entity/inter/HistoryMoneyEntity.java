/*
 * The collection summary for one day: the date as a Timestamp, the order count and the total
 * amount. DayMoneyListEntity extends this class, so any field added here also appears in each
 * day's detail.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.entity.Timestamp;

/**
 * 某天的收款汇总
 */
public class HistoryMoneyEntity {
    private Timestamp collectionDate; //收款日期
    private int orderCount; //笔数
    /**
     * Kept as text, so the total is shown exactly as received.
     */
    private String totalAmount; //总金额

    public Timestamp getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(Timestamp collectionDate) {
        this.collectionDate = collectionDate;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
