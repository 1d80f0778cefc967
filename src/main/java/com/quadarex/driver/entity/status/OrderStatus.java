package com.quadarex.driver.entity.status;

/**
 * 订单状态
 */
public interface OrderStatus {

    int UN_START = 1; //未开始 1
    /**
     * The codes are not in sequence: the two in-progress states are 5 and 2, so never compare them
     * by size.
     */
    int STARTING_BEFORE = 5; //进行中 5
    int STARTING_AFTER = 2; //进行中 2
    int NOT_PAY = 3; //未支付 3
    int PAY = 4; //已支付 4
    int FINISH = 6; //已完成 6
    int CANCEL = 7; //已取消 7
    int CLOSE = 8; //已设为废单,已关闭 8
}
