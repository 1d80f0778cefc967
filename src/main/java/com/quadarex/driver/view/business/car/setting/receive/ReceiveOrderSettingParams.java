/*
 * Holds the display texts (start and end titles, open and close messages) together with one
 * ReceiveOrderSetting. The constructor makes that record an open, local, immediate-use setting
 * with begin and end times of Date(0), the zero value that checkTime treats as no limit.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import com.quadarex.driver.entity.Timestamp;

import java.util.Date;

public class ReceiveOrderSettingParams{

    public String startTitle;
    public String endTitle;
    public String openMsg;
    public String closeMsg;
    private ReceiveOrderSettingBean.ReceiveOrderSetting bean;

    public ReceiveOrderSettingParams() {
        bean = new ReceiveOrderSettingBean.ReceiveOrderSetting();
        bean.status = ReceiveOrderSettingBean.STATUS_OPEN;
        bean.beginTime = new Timestamp(new Date(0));
        bean.endTime = new Timestamp(new Date(0));
        bean.tripType = ReceiveOrderSettingBean.TRIP_TYPE_LOCAL;
        bean.departType = ReceiveOrderSettingBean.DEPART_TYPE_NOW;
    }

    public ReceiveOrderSettingBean.ReceiveOrderSetting getBean() {
        return bean;
    }

    /**
     * Replaces the held record with the caller's object.
     */
    public void setBean(ReceiveOrderSettingBean.ReceiveOrderSetting bean) {
        this.bean = bean;
    }
}
