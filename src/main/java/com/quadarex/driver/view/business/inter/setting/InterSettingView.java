/*
 * Callback the settings presenter uses once the server logout succeeds.
 */
package com.quadarex.driver.view.business.inter.setting;

import com.quadarex.driver.base.BaseSecondView;

public interface InterSettingView extends BaseSecondView {

    void logoutSuccess();
}
