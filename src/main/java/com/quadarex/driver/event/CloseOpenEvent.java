/*
 * Event whose int state is fixed at construction; values other than 0 or 1 are not rejected.
 */
package com.quadarex.driver.event;

/**
 * 购票通知开关结果：1 绑定设备成功（已打开），0 解绑成功（已关闭）。
 */
public class CloseOpenEvent {
    private int state;

    public CloseOpenEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
