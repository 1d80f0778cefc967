/*
 * Callback the settings presenter calls once the logout request succeeds.
 */
package com.quadarex.driver.view.business.netcar.setting;

import com.quadarex.driver.base.BaseSecondView;

public interface NetCarSettingView extends BaseSecondView {

    void logoutSuccess();
}
