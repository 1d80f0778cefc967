/*
 * Supplies the intercity carpool tab of the ride-hailing order settings screen. It builds a single
 * params whose bean carries departType 3 and tripType 2. When the server list arrives, the entry
 * picked out by the factory replaces that bean, and then the base no-argument initData runs.
 */
package com.quadarex.driver.view.business.car.setting.receive.net;

import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingBean;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingFactory;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingParams;
import com.quadarex.driver.view.business.car.setting.receive.base.BaseReceiveOrderSettingFragment;

import java.util.List;

public class InterReceiveOrderSettingFragment extends BaseReceiveOrderSettingFragment{
    @Override
    public void initData(List<ReceiveOrderSettingBean.ReceiveOrderSetting> list) {
        ReceiveOrderSettingBean.ReceiveOrderSetting interCar = new ReceiveOrderSettingFactory(list).getInterCarPooling();
        // A missing entry leaves paramsFirst holding the bean it already had.
        if (interCar != null) {
            paramsFirst.setBean(interCar);
        }
        initData();
    }

    @Override
    protected ReceiveOrderSettingParams initParamFirst() {
        ReceiveOrderSettingParams params = new ReceiveOrderSettingParams();
        params.startTitle = "拼车订单";
        params.endTitle = "城际约车";
        params.openMsg="时间为：可接受乘客预约的上车时间在什么时间段内的订单";
        params.closeMsg="跨城出车";
        params.getBean().departType = 3;
        params.getBean().tripType = 2;
        return params;
    }

    /**
     * This fragment has no second setting, and the activity's onCommitlist reads only
     * getParamsFirst from it.
     */
    @Override
    protected ReceiveOrderSettingParams initParamEnd() {
        return null;
    }
}
