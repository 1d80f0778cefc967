/*
 * Keeps a single shared copy of server-sent driver settings and mirrors them into preferences, so
 * later reads survive a fresh object. setCustomConfigEntity swaps in the new copy and writes its
 * values under the public keys. It chooses the bus or taxi GPS key from the current user's
 * business type. The getters fall back to those preferences, or to fixed defaults, whenever their
 * field is empty or not positive. Until setCustomConfigEntity has run, the getters return their
 * defaults.
 */
package com.quadarex.driver.entity;

import android.text.TextUtils;

import com.quadarex.driver.data.pref.PrefManager;

import java.io.Serializable;

public class CommonConfigEntity implements Serializable {
    public static final String CUSTOM_SERVICE_MOBILE = "custom_service_mobile";
    public static final String CUSTOM_RECEIVE_TIME = "custom_receive_time";
    public static final String CUSTOM_ORDER_NOT_TIME = "custom_order_not_time";
    public static final String TAXI_FETCH_GPS_SECONDS = "taxi_fetch_gps_seconds";
    public static final String BUS_FETCH_GPS_SECONDS = "bus_fetch_gps_seconds";
    public static final String PREF_KEY_BUS_BUY_TICKET_NOTIFY = "pref_key_bus_buy_ticket_notify";

    /**
     * Fallback GPS intervals in seconds: 30 for the two bus business types and 5 for all others.
     */
    private static final int BUS_FETCH_GPS_SECONDS_VALUE = 30;
    private static final int TAXI_FETCH_GPS_SECONDS_VALUE = 5;

    private static CommonConfigEntity configEntity;

    /**
     * 客服电话
     */
    private String customerTel;
    /**
     * 接受订单超时间隔
     */
    private int receiveTime = 0;
    /**
     * 叫返程订单时间间隔
     */
    private int orderNotTime = 0;

    /**
     * 获取 坐标秒数
     */
    private int fetchGpsSeconds = 0;

    /**
     * 是否隐藏电话
     */
    private int isHideTel = 0;

    /**
     * 是否推送 1,推送 ，0不推送
     */
    private int isPushStatus = 0;

    /**
     * 获得静态对象
     */
    public static synchronized CommonConfigEntity getInstance() {
        // Lazily creates an empty instance; its zero fields make each getter fall back to
        // preferences.
        if (configEntity == null) {
            configEntity = new CommonConfigEntity();
        }
        return configEntity;
    }

    /**
     * The passed object becomes the shared instance and must be non-null, since its fields are
     * read right after.
     */
    public static void setCustomConfigEntity(CommonConfigEntity configEntity) {
        CommonConfigEntity.configEntity = configEntity;
        PrefManager.setPrefString(CUSTOM_SERVICE_MOBILE, configEntity.customerTel);
        PrefManager.setPrefInt(CUSTOM_RECEIVE_TIME, configEntity.receiveTime);
        PrefManager.setPrefInt(CUSTOM_ORDER_NOT_TIME, configEntity.orderNotTime);

        //司机端购票提示
        PrefManager.setPrefBoolean(PREF_KEY_BUS_BUY_TICKET_NOTIFY, configEntity.getIsPushStatus() == 1);

        // Without a current user the GPS interval is not stored at all.
        if (UserEntity.getInstance() != null) {
            int businessType = UserEntity.getInstance().getBusinessType();
            // 业务类型 4、5 为大巴
            if (businessType == UserEntity.BUSINESS_TYPE_INTER_BUS || businessType == UserEntity.BUSINESS_TYPE_BUS) {
                PrefManager.setPrefInt(BUS_FETCH_GPS_SECONDS, configEntity.fetchGpsSeconds);
            } else {
                PrefManager.setPrefInt(TAXI_FETCH_GPS_SECONDS, configEntity.fetchGpsSeconds);
            }
        }
    }

    public int getIsPushStatus() {
        return isPushStatus;
    }

    public void setIsPushStatus(int isPushStatus) {
        this.isPushStatus = isPushStatus;
    }

    public int getIsHideTel() {
        return isHideTel;
    }

    public void setIsHideTel(int isHideTel) {
        this.isHideTel = isHideTel;
    }

    /**
     * 客服电话
     */
    public String getCustomerTel() {
        // An empty number is refilled from preferences once and kept in the field for later calls.
        if (TextUtils.isEmpty(customerTel)) {
            customerTel = PrefManager.getPrefString(CUSTOM_SERVICE_MOBILE);
        }
        return customerTel;
    }

    /**
     * 接受订单取消间隔
     */
    public int getReceiveTime() {
        // A value of 0 or below is reloaded from preferences, with 20 when nothing was stored;
        // once positive it is cached and preferences are not read again.
        if (receiveTime <= 0) {
            receiveTime = PrefManager.getPrefInt(CUSTOM_RECEIVE_TIME, 20);
        }
        return receiveTime;
    }

    /**
     * 下一单间隔
     */
    public int getOrderNotTime() {
        // Same caching as getReceiveTime, with 3 as the default.
        if (orderNotTime <= 0) {
            orderNotTime = PrefManager.getPrefInt(CUSTOM_ORDER_NOT_TIME, 3);
        }
        return orderNotTime;
    }


    /**
     * 获取当前gps坐标间隔 秒
     */
    public int getFetchGpsSeconds() {
        // Reads preferences, not the fetchGpsSeconds field. For example, a bus user with a stored
        // 0 gets 30, a taxi user with nothing stored gets 5, and with no current user the result
        // is 5.
        int endTimeIntervak = TAXI_FETCH_GPS_SECONDS_VALUE;
        if (UserEntity.getInstance() != null) {
            int businessType = UserEntity.getInstance().getBusinessType();
            // bus 大巴进入这里获取gps 坐标
            if (businessType == UserEntity.BUSINESS_TYPE_INTER_BUS || businessType == UserEntity.BUSINESS_TYPE_BUS) {
                endTimeIntervak = PrefManager.getPrefInt(BUS_FETCH_GPS_SECONDS, BUS_FETCH_GPS_SECONDS_VALUE);
                if (endTimeIntervak <= 0) {
                    endTimeIntervak = BUS_FETCH_GPS_SECONDS_VALUE;
                }
            } else {
                endTimeIntervak = PrefManager.getPrefInt(TAXI_FETCH_GPS_SECONDS, TAXI_FETCH_GPS_SECONDS_VALUE);
                if (endTimeIntervak <= 0) {
                    endTimeIntervak = TAXI_FETCH_GPS_SECONDS_VALUE;
                }
            }
        }
        return endTimeIntervak;
    }
}
