/*
 * Holds the current order's state in one process-wide object: its number, int status, detail and
 * listen entities, and a boolean flag. Screens read and write this object instead of passing the
 * values around. getDataPool lazily builds the single instance. setStatus posts an EventBus
 * Message only when the status actually changes. The static helpers compare a car-type string
 * against the four type constants.
 */
package com.quadarex.driver.view.business.common;

import android.os.Message;

import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;

import de.greenrobot.event.EventBus;

/**
 * 将状态的值统一，存到一个数据管理类中；多直接使用，少传参数；
 */

public class DataPool {
    public static final String TAXI_CAR = "TaxiCar";
    public static final String NET_CAR = "NetCar";
    public static final String LOCAL_CAR = "LocalCar";
    public static final String INTER_CAR = "InterCar";
    private static DataPool dataPool;

    public static final String STATUS_UN_START = "StatusUnStart";
    public static final String STATUS_TO_START_LOCATION = "StatusToStartLocation";
    public static final String STATUS_WAIT_PASSENGER = "StatusWaitPassenger";
    public static final String STATUS_TO_END_LOCATION = "StatusToEndLocation";
    public static final String STATUS_FINISH = "StatusFinish";

    private DataPool() {
    }

    /**
     * The instance is created inside a lock on the class, so two threads calling at once still get
     * one instance. The fields themselves are read and written without locking.
     */
    public static DataPool getDataPool() {
        synchronized (DataPool.class) {
            if (dataPool == null) {
                dataPool = new DataPool();
            }
        }
        return dataPool;
    }

    private boolean isGoCar;//是否去接用户

    private String orderNo;//订单号
    private int status;//订单状态

    private OrderDetailEntity orderDetailEntity;//订单信息
    private OrderListenEntity orderListenEntity;//通知订单信息

    public boolean isGoCar() {
        return isGoCar;
    }

    public void setGoCar(boolean goCar) {
        isGoCar = goCar;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(int status) {
        // On a new instance the status starts at 0, so setStatus(0) posts nothing. Setting 3 and
        // then 3 again posts exactly one Message with what 1000.
        if (this.status != status) {
            // Assigned before posting, so a subscriber on the posting thread reads the new value.
            this.status = status;
            // 订单状态变化时通知
            EventBus.getDefault().post(Message.obtain(null, 1000));
        }
    }

    public int getStatus() {
        return status;
    }


    public OrderDetailEntity getOrderDetailEntity() {
        return orderDetailEntity;
    }

    public void setOrderDetailEntity(OrderDetailEntity orderDetailEntity) {
        this.orderDetailEntity = orderDetailEntity;
    }

    public OrderListenEntity getOrderListenEntity() {
        return orderListenEntity;
    }

    public void setOrderListenEntity(OrderListenEntity orderListenEntity) {
        this.orderListenEntity = orderListenEntity;
    }

    public static boolean isTaxi(String carType) {
        // Because equals is called on the constant, a null carType returns false instead of
        // throwing. The match is case-sensitive, so "taxicar" is not a taxi; the other three
        // helpers work the same way.
        return TAXI_CAR.equals(carType);
    }

    public static boolean isLocalCar(String carType) {
        return LOCAL_CAR.equals(carType);
    }

    public static boolean isInterCar(String carType) {
        return INTER_CAR.equals(carType);
    }

    public static boolean isNetCar(String carType) {
        return NET_CAR.equals(carType);
    }
}
