package com.quadarex.driver.entity.status;

/**
 * 取消类型
 */
public interface CancelType {

    /**
     * Codes start at 1, so an int left at its default 0 is not a cancel type.
     */
    int UN_CANCEL = 1; //未取消 1
    int PASSENGER_CANCEL = 2; //用户取消 2
    int DRIVER_CANCEL = 3; //司机取消 3
    int SYSTEM_CANCEL = 4; //系统取消 4
    int TIME_OUT_CANCEL = 5; //超时未接单取消 5
}
