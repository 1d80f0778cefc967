/*
 * Finds one setting in a list by its trip-type and departure-type pair. Named shortcuts cover five
 * combinations: local now, local subscribe, inter-city carpool, taxi now and taxi subscribe. The
 * constructor keeps the caller's list reference, so a change to a returned record changes the
 * entry in that list as well.
 */
package com.quadarex.driver.view.business.car.setting.receive;

import java.util.List;

public class ReceiveOrderSettingFactory {
    private List<ReceiveOrderSettingBean.ReceiveOrderSetting> receiveOrderSettings;

    public ReceiveOrderSettingFactory(List<ReceiveOrderSettingBean.ReceiveOrderSetting> receiveOrderSettings) {
        this.receiveOrderSettings = receiveOrderSettings;
    }

    /**
     * 市内立即用车
     *
     * @return ReceiveOrderSetting
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting getLocalNow() {
        return iteratorReceiveOrder(ReceiveOrderSettingBean.TRIP_TYPE_LOCAL, ReceiveOrderSettingBean.DEPART_TYPE_NOW);
    }

    /**
     * 市内预约用车
     *
     * @return ReceiveOrderSetting
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting getLocalSubscribe() {
        return iteratorReceiveOrder(ReceiveOrderSettingBean.TRIP_TYPE_LOCAL, ReceiveOrderSettingBean.DEPART_TYPE_SUBSCRIBE);
    }

    /**
     * 跨市拼车
     *
     * @return ReceiveOrderSetting
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting getInterCarPooling() {
        return iteratorReceiveOrder(ReceiveOrderSettingBean.TRIP_TYPE_INTER, ReceiveOrderSettingBean.DEPART_TYPE_CARPOOL);
    }

    /**
     * 出租车正常用车
     *
     * @return ReceiveOrderSetting
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting getTaxiCarNow() {
        return iteratorReceiveOrder(ReceiveOrderSettingBean.TRIP_TYPE_TAXI, ReceiveOrderSettingBean.DEPART_TYPE_NOW);
    }

    /**
     * 出租车预约用车
     *
     * @return ReceiveOrderSetting
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting getTaxiCarSubscribe() {
        return iteratorReceiveOrder(ReceiveOrderSettingBean.TRIP_TYPE_TAXI, ReceiveOrderSettingBean.DEPART_TYPE_SUBSCRIBE);
    }

    /**
     * Scans in order and returns the first record whose two types both match, so with duplicates
     * the earlier entry wins. Returns null when nothing matches or the list is empty. For example,
     * in the list [(1,2), (3,1)], getTaxiCarNow looks for (3,1) and returns the second entry.
     * Needs a non-null list.
     */
    public ReceiveOrderSettingBean.ReceiveOrderSetting iteratorReceiveOrder(int tripType,int departType) {
        for (int i = 0; i < receiveOrderSettings.size(); i++) {
            ReceiveOrderSettingBean.ReceiveOrderSetting receiveOrderSetting = receiveOrderSettings.get(i);
            if (receiveOrderSetting.departType == departType && receiveOrderSetting.tripType == tripType) {
                return receiveOrderSetting;
            }
        }
        return null;
    }

}
