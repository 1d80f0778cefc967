/*
 * Extends OrderDetailEntity, so a sub-order item keeps every inherited field and adds a passenger
 * count and a payment flag, both defaulting to 0 when unset.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.entity.OrderDetailEntity;

/**
 * 合单中的子订单：订单详情加上人数与支付状态
 */
public class InterSubOrderItemEntity extends OrderDetailEntity {
    private int numbers; //人数
    private int payStatus; //0 未支付 1 已支付

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
