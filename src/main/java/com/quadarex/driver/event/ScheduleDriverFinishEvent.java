package com.quadarex.driver.event;

/**
 * 班车司机 到达，离开 更新按钮 status 的 event 事件
 */
public class ScheduleDriverFinishEvent {

    /**
     * Carries no status value, so the button state must be read elsewhere.
     */
    public ScheduleDriverFinishEvent() {

    }
}
