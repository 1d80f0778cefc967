/*
 * Describes one menu tile: a tag from the integer constants, an Android drawable resource id, a
 * text label and two order counters. The nested Builder has one factory per tag that pairs it with
 * its fixed drawable selector and Chinese label. Two of those factories also pass in order counts.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.R;

import java.io.Serializable;

public class InterMainEntity implements Serializable {
    /**
     * Tags run from 0 through 8 without gaps, and each one is used by exactly one Builder factory.
     */
    public static final int MY_ORDER = 0;        //0:我的订单
    public static final int SETTING = 1;         //1:设置
    public static final int ORDER_SCHEDULE = 2;  //2:订单调度
    public static final int GET_MONEY = 3;       //3:收款
    public static final int PLACE_ORDER = 4;     //4:下单
    public static final int ORDER_STAT = 5;      //5:数据统计
    public static final int ANTI_EPIDEMIC = 6;   //6:防疫填报
    public static final int WALLET = 7;          //7:钱包
    public static final int GRAB = 8;            //8:抢单
    private int tag;
    /**
     * Both counters start at 0 through these initializers, which the three-argument constructor
     * relies on to leave them unset.
     */
    private int orderNumber = 0 ;
    private int waitExecuteOrderNumber=0;  //待执行订单数量
    private int drawable;
    private String text;

    public InterMainEntity(int tag, int drawable, int orderNumber,int waitExecuteOrderNumber, String text) {
        this.drawable = drawable;
        this.orderNumber = orderNumber ;
        this.tag = tag;
        this.text = text;
        this.waitExecuteOrderNumber = waitExecuteOrderNumber;
    }

    /**
     * Sets only tag, drawable and text, so tiles built through it report zero for both order
     * counts.
     */
    public InterMainEntity(int tag, int drawable, String text) {
        this.drawable = drawable;
        this.tag = tag;
        this.text = text;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWaitExecuteOrderNumber() {
        return waitExecuteOrderNumber;
    }

    public void setWaitExecuteOrderNumber(int waitExecuteOrderNumber) {
        this.waitExecuteOrderNumber = waitExecuteOrderNumber;
    }

    /**
     * Builder holds no state, and each call creates a new entity, so repeated calls never share an
     * instance.
     */
    public static class Builder{
        /**
         * Only this factory and createSchedule carry counts. createSchedule fixes orderNumber at 0
         * and passes just the waiting count, so a schedule tile never carries the general order
         * count.
         */
        public InterMainEntity createMyOrder(int orderNumber,int waitExecuteOrderNumber) {
            return new InterMainEntity(MY_ORDER, R.drawable.selector_myorder_btn, orderNumber,waitExecuteOrderNumber, "我的订单");
        }

        public InterMainEntity createSetting() {
            return new InterMainEntity(SETTING, R.drawable.selector_setup_btn, "设置");
        }

        public InterMainEntity createSchedule(int waitExecuteOrderNumber) {
            return new InterMainEntity(ORDER_SCHEDULE, R.drawable.selector_order_schedule_btn, 0, waitExecuteOrderNumber,"订单调度");
        }

        public InterMainEntity createGetMoney() {
            return new InterMainEntity(GET_MONEY, R.drawable.selector_main_get_money_btn, "收款");
        }

        public InterMainEntity createPlaceOrder() {
            return new InterMainEntity(PLACE_ORDER, R.drawable.selector_qrcode_place_order_btn, "电子工牌");
        }

        public InterMainEntity createOrderStat() {
            return new InterMainEntity(ORDER_STAT, R.drawable.selector_order_stat_btn, "数据统计");
        }

        public InterMainEntity createAntiEpidemic() {
            return new InterMainEntity(ANTI_EPIDEMIC, R.drawable.selector_anti_epidemic_btn, "防疫填报");
        }

        public InterMainEntity createWallet() {
            return new InterMainEntity(WALLET, R.drawable.selector_wallet_btn, "钱包");
        }

        public InterMainEntity createGrab() {
            return new InterMainEntity(GRAB, R.drawable.selector_grab_btn, "抢单");
        }
    }

}
