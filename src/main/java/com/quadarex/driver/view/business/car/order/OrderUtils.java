package com.quadarex.driver.view.business.car.order;

import com.ta.utdid2.android.utils.StringUtils;

/**
 * Status codes are plain ints and some helpers accept the same code (3 in isUnStart and isNotPay,
 * 7 in isReachEndLocation and isCancel), so the order in which callers test them decides what a
 * code means.
 */
public class OrderUtils {

    /**
     * 是否进行中的订单
     * @param status 订单状态
     * @return 是否是进行中的订单
     */
    public static boolean isGoingOrder(int status){
        return status == 1 || status == 2 || status == 4 || status == 5;
    }

    /**
     * 是否是未开始行程的订单
     * @param status 状态
     * @return 是否是未开始行程的订单
     */
    public static boolean isUnStart(int status) {
        return status == 3;
    }

    /**
     * 是否是预约单
     * @param status 订单状态
     * @return 是否是预约单
     */
    public static boolean isSubscribeOrder(int status) {
        return status == 2;
    }

    /**
     * 是否行程已完成
     * @param status 行程状态
     * @return 是否行程已完成
     */
    public static boolean isTripFinish(int status) {
        return status == 8 || status == 9 || status == 10;
    }

    /**
     * 是否已到达终点
     * @param status 订单状态
     * @return 是否已到达终点
     */
    public static boolean isReachEndLocation(int status) {
        return status == 7;
    }

    /**
     * 是否完成
     * @param status 订单状态
     */
    public static boolean isFinish(int status) {
        return status == 6 || status == 8;
    }

    /**
     * 是否已取消
     * @param status 订单状态
     */
    public static boolean isCancel(int status) {
        return status == 7;
    }

    /**
     * 是否未支付
     * @param status 订单状态
     */
    public static boolean isNotPay(int status) {
        return status == 3;
    }

    /**
     * 订单是否计价器计价
     * @param meterCalculate 计价方式
     * @return 返回判断结果
     */
    public static boolean isMeterCalculate(String meterCalculate){
        // Null or empty means false without parsing; any other non-numeric text makes parseInt
        // throw NumberFormatException.
        if (StringUtils.isEmpty(meterCalculate)) {
            return false;
        }
        return  Integer.parseInt(meterCalculate) == 1;
    }

    /**
     * 订单是否未支付
     * @param paystatus 支付状态
     * @return 是否未支付
     */
    public static boolean isNotOrderPay(String paystatus){
        // Same rule as isMeterCalculate: null or empty gives false, and non-numeric text throws
        // NumberFormatException.
        if (StringUtils.isEmpty(paystatus)) {
            return false;
        }
        // 0: 未付款
        return (Integer.parseInt(paystatus) == 0) ? true : false;
    }

}
