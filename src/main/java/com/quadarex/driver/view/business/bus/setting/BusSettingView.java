/*
 * Callback a screen implements so the presenter can report a completed logout.
 */
package com.quadarex.driver.view.business.bus.setting;

public interface BusSettingView {
    //退出登录
    void logoutSuccess();
}
