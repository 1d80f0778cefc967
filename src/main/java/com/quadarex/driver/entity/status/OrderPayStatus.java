package com.quadarex.driver.entity.status;

/**
 * 是否支付(0未支付 1已支付)
 */
public interface OrderPayStatus {
    /**
     * Unlike most status sets here this one starts at 0, so an unset int reads as unpaid.
     */
    int NOT_PAY = 0; //未支付 0
    int PAYED = 1; //已支付 1
}
