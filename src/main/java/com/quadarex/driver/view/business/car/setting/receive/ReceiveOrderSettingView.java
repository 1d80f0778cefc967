/*
 * Screen callbacks for the order-receiving settings presenter: one receives the fetched records,
 * the other confirms a save.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import java.util.List;

public interface ReceiveOrderSettingView {
    void initDataWithView(List<ReceiveOrderSettingBean.ReceiveOrderSetting> settings);

    void settingSuccess();
}
