package com.quadarex.driver.entity.status;

/**
 * 1即刻订单 2预约车 3拼车 4包车
 */
public interface DepartType {
    /**
     * Codes start at 1, so a default 0 matches no depart type.
     */
    int NOW = 1; //即刻 1
    int SUBSCRIBE = 2; //预约 2
    int CARPOOLING = 3; //拼车 3
    int CHARTER = 4; //包车 4
}
