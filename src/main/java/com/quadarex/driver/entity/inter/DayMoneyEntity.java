/*
 * One payment or refund entry, with its time and amount.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.entity.Timestamp;

/**
 * 一笔收款或退款
 */
public class DayMoneyEntity {
    private Timestamp collectionTime; //收款时间
    /**
     * Only 0 means a payment, and any other number, such as 1 or 2, counts as a refund. By this
     * rule, any new type code would also count as a refund.
     */
    private int type; //0 收款 其他 退款
    /**
     * Kept as text, exactly as received.
     */
    private String price; //金额

    public Timestamp getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Timestamp collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
