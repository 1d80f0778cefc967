package com.quadarex.driver.entity.status;

/**
 * 订单状态（1 发起行程 2 等待接单 3 未开始 4 执行订单 5 到达出发地 6 接到乘客 7 到达目的地 8 行程结束 9行程取消 10一键出发）
 */
public interface TripStatus {

    int LAUNCH_TRIP = 1; //发起行程 1
    int WAIT_ORDER = 2; //等待接单 2
    int UN_START = 3; //未开始 3
    int EXECUTE_ORDER = 4; //执行中 4
    int REACH_START_LOCATION = 5; //达到出发地 5
    int PICK_PASSENGER = 6; //接到乘客（开始计费）6
    int REACH_END_LOCATION = 7; //达到目的地（结束计费）7
    int FINISH = 8; //已结束 8
    int CANCEL = 9; //已取消 9
    /**
     * The heading lists code 10 as one-tap departure, a state separate from FINISH (8).
     */
    int finish_ALL = 10;
}
