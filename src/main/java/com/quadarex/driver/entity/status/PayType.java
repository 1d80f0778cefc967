package com.quadarex.driver.entity.status;

/**
 * 支付方式 1在线支付 2现金支付 3扫码
 */
public interface PayType {
    int ONLINE_PAY = 1; //在线支付 1
    /**
     * The constants are declared out of numeric order; only the codes carry meaning.
     */
    int QR_CODE = 3;//扫码 3
    int CASH_PAY = 2; //现金支付 2
}
