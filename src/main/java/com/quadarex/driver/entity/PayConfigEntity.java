/*
 * One way the driver can collect payment, as a numeric type plus a display name.
 */
package com.quadarex.driver.entity;

/**
 * 收款方式，payType 取值见 status.PayType
 */
public class PayConfigEntity {
    /**
     * A primitive int, so a reply without payType leaves 0, which matches none of the listed
     * codes.
     */
    private int payType; //1 线上支付 2 现金 3 二维码
    private String name;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
