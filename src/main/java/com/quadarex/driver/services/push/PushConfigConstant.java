package com.quadarex.driver.services.push;

/**
 * 个推常用的特征字符串定义
 */

public class PushConfigConstant {

    /**
     *  所有的订单详情（公交 城际  智慧城际 通勤 城际 网约车）
     */

    public interface URLCODE_TYPE {

        /**
         * 驾驶员登录 界面
         */
        String PAGE_LOGIN = "driver_login";
        /**
         * 公交 历史收费预览
         */
        String PAGE_BUS_QRCODE_HISTORY = "driver_qrcode_history";
        /**
         * 网约车 司机主页
         */
        String PAGE_MAIN = "driver_main";

        /**
         * 网约车 新订单页面
         */

        String PAGE_NET_CAR_NEW_ORDER = "driver_receive_orde";
        /**
         * 公交 图谱详情
         */
        String PAGE_BUS_ORDER_DETAIL = "driver_bus_order_detail";

        /**
         * 订单详情
         */
        String PAGE_ORDER_DETAIL = "driver_order_detail";
        /**
         * 网约车 订单详情
         */
        String PAGE_NET_CAR_ORDER_DETAIL = "driver_net_car_order_detail";

        /**
         * 公交 拼车订单详情
         */
        String PAGE_BUS_DRIVER_INTER_GROUPORDER_DETAIL = "driver_inter_groupOrder_detail";

        /**
         * 智能通勤 订单详情
         */
        String PAGE_INTER_ORDER_DETAIL = "driver_inter_order_detail";
        /**
         * 智能通勤 订单监听
         */
        String PAGE_LISTENER_ORDER = "driver_listen_order";
    }

    /**
     * Values of the openType link parameter. Interface fields are implicitly static final, so
     * these and URLCODE_TYPE are compile-time constants that can serve as switch case labels in
     * NotifyCenter.
     */
    public interface OPEN_TYPE {
        /**
         * Only this value leads to in-app dispatch. Types 2 and 3 pass validation but nothing is
         * done with them.
         */
        int OPEN_TYPE_APP = 1;
        int OPEN_TYPE_H5 = 2;
        int OPEN_TYPE_WEBSITE = 3;
    }
}
