/*
 * Event carrying price and remark as mutable public Strings, both set by the constructor.
 */
package com.quadarex.driver.event;

/**
 * 刷新网约车审核页面的信息
 */
public class RefreshVerifyNetCarOrderEvent {

    public String price;
    public String remark;

    public RefreshVerifyNetCarOrderEvent(String price, String remark) {
        this.price = price;
        this.remark = remark;
    }
}
