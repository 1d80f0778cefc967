/*
 * Callback the settings presenter uses to tell its screen that logout completed.
 */
package com.quadarex.driver.view.business.car.setting.project;

public interface ProjectSettingView {
    void logoutSuccess();
}
