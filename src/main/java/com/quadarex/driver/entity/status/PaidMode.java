package com.quadarex.driver.entity.status;

/**
 * 1先付 2后付
 */
public interface PaidMode {
    /**
     * Starts at 1, so a default 0 matches neither payment mode.
     */
    int PAY_BEFORE = 1; //先付 1
    int PAY_AFTER = 2; //后付 2
}
