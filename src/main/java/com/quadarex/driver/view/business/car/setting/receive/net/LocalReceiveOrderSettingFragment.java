/*
 * Supplies the in-city tab with two settings: immediate orders in paramsFirst and booked orders in
 * paramsEnd. Each params is built with its own departType (1 for the immediate titles, 2 for the
 * booked titles) under tripType 1. When the queried list arrives, the results of getLocalNow and
 * getLocalSubscribe replace the two beans, and then the base initData runs.
 */
package com.quadarex.driver.view.business.car.setting.receive.net;

import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingBean;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingFactory;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingParams;
import com.quadarex.driver.view.business.car.setting.receive.base.BaseReceiveOrderSettingFragment;

import java.util.List;

public class LocalReceiveOrderSettingFragment extends BaseReceiveOrderSettingFragment {
    @Override
    public void initData(List<ReceiveOrderSettingBean.ReceiveOrderSetting> list) {
        ReceiveOrderSettingBean.ReceiveOrderSetting localNow = new ReceiveOrderSettingFactory(list).getLocalNow();
        // Each lookup is null-checked on its own, so one missing entry keeps the existing bean for
        // that half only.
        if (localNow != null) {
            paramsFirst.setBean(localNow);
        }
        // A second factory is built over the same list for this lookup.
        ReceiveOrderSettingBean.ReceiveOrderSetting localSubscribe = new ReceiveOrderSettingFactory(list).getLocalSubscribe();
        if (localSubscribe != null) {
            paramsEnd.setBean(localSubscribe);
        }
        // Runs only after both beans are settled, so the base initData sees both replacements.
        initData();
    }

    @Override
    protected ReceiveOrderSettingParams initParamFirst() {
        ReceiveOrderSettingParams params = new ReceiveOrderSettingParams();
        params.startTitle = "实时订单";
        params.endTitle = "实时订单";
        params.openMsg="时间为：可接受什么时间段内的订单";
        params.closeMsg="乘客当下用车";
        params.getBean().departType = 1;
        params.getBean().tripType = 1;
        return params;
    }

    @Override
    protected ReceiveOrderSettingParams initParamEnd() {
        ReceiveOrderSettingParams params = new ReceiveOrderSettingParams();
        params.startTitle = "预约订单";
        params.endTitle = "预约订单";
        params.openMsg="时间为：可接受乘客预约的上车时间在什么时间段内的订单";
        params.closeMsg="乘客预约用车";
        params.getBean().departType = 2;
        params.getBean().tripType = 1;
        return params;
    }
}
