/*
 * Taxi counterpart of the in-city fragment. paramsFirst holds the immediate setting (departType 1)
 * and paramsEnd holds the booked one (departType 2), both with tripType 3 instead of 1. When the
 * queried list arrives, getTaxiCarNow and getTaxiCarSubscribe pick the taxi entries, each
 * replacing its bean only when found, and the base initData runs afterwards.
 */
package com.quadarex.driver.view.business.car.setting.receive.taxi;

import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingBean;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingFactory;
import com.quadarex.driver.view.business.car.setting.receive.ReceiveOrderSettingParams;
import com.quadarex.driver.view.business.car.setting.receive.base.BaseReceiveOrderSettingFragment;

import java.util.List;

public class TaxiLocalReceiveOrderSettingFragment extends BaseReceiveOrderSettingFragment {
    @Override
    public void initData(List<ReceiveOrderSettingBean.ReceiveOrderSetting> list) {
        ReceiveOrderSettingBean.ReceiveOrderSetting taxiCarNow = new ReceiveOrderSettingFactory(list).getTaxiCarNow();
        // Null means the list held no immediate taxi entry, and the bean already in paramsFirst is
        // kept.
        if (taxiCarNow != null) {
            paramsFirst.setBean(taxiCarNow);
        }
        ReceiveOrderSettingBean.ReceiveOrderSetting taxiCarSubscribe = new ReceiveOrderSettingFactory(list).getTaxiCarSubscribe();
        if (taxiCarSubscribe != null) {
            paramsEnd.setBean(taxiCarSubscribe);
        }
        initData();
    }

    @Override
    protected ReceiveOrderSettingParams initParamFirst() {
        ReceiveOrderSettingParams params = new ReceiveOrderSettingParams();
        params.startTitle = "实时订单";
        params.endTitle = "实时订单";
        params.openMsg = "时间为：可接受什么时间段内的订单";
        params.closeMsg = "乘客当下用车";
        // Across all these fragments the departType/tripType pairs are distinct: (1,1), (2,1),
        // (3,2), (1,3) and (2,3).
        params.getBean().departType = 1;
        params.getBean().tripType = 3;
        return params;
    }

    @Override
    protected ReceiveOrderSettingParams initParamEnd() {
        ReceiveOrderSettingParams params = new ReceiveOrderSettingParams();
        params.startTitle = "预约订单";
        params.endTitle = "预约订单";
        params.openMsg = "时间为：可接受乘客预约的上车时间在什么时间段内的订单";
        params.closeMsg = "乘客预约用车";
        params.getBean().departType = 2;
        params.getBean().tripType = 3;
        return params;
    }
}
