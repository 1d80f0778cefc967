/*
 * Adds an int code to the pushed-order message; because it defaults to 0, an absent code reads the
 * same as success.
 */
package com.quadarex.driver.entity.netcar;

/**
 * 长连接返回的抢单结果（serviceId 1004），code 为 0 抢单成功
 */
public class NetCaHearOrderStatusEntity extends NetCaHearOrderEntity {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
