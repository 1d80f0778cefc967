package com.quadarex.driver.entity.status;

/**
 * Codes 1 to 4 follow the group's progress, and 5 marks cancellation.
 */
public interface GroupStatus {


        int WAITING_SCHEDULE = 1;//待派单
        int WAITING_START = 2;//待开车（分配司机,未开始）
        int UNDERWAY = 3;//进行中（开始）
        int FINISH = 4;//已完成
        int CANCEL = 5;//已取消
}
