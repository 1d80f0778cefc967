/*
 * Maps the business key of a tapped push to the page object whose gotoPage performs the
 * navigation. Each call returns a fresh instance. A key that matches no case yields the main page,
 * which does nothing.
 */
package com.quadarex.driver.services.push.page.base;

import com.quadarex.driver.services.push.page.PushBusOrderDetailPage;
import com.quadarex.driver.services.push.page.PushBusQrCodeHistoryPage;
import com.quadarex.driver.services.push.page.PushGroupOrderDetailPage;
import com.quadarex.driver.services.push.page.PushInterOrderDetailPage;
import com.quadarex.driver.services.push.page.PushListenerOrderPage;
import com.quadarex.driver.services.push.page.PushLoginPage;
import com.quadarex.driver.services.push.page.PushMainPage;
import com.quadarex.driver.services.push.page.PushNetCarOrderDetailPage;
import com.quadarex.driver.services.push.page.PushOrderDetailPage;

/**
 * 页面工厂
 */

public class PushPageFactory {

    /**
     * 根据url创建点击通知跳转页面的具体对象
     *
     * @param url 推送点击跳转的业务标识
     * @return 跳转页面，未知标识时为主页
     */
    public static BasePushPage createPushPage(String url) {
        // Starting from the main page means an unrecognised key still returns a non-null page.
        BasePushPage pushPage = new PushMainPage();
        // A switch on a String throws NullPointerException for a null url, so the key must be
        // non-null. Matching is exact and case-sensitive: for example, "Driver_login" matches no
        // case and returns the main page.
        switch (url) {
            case "driver_order_detail":
                pushPage = new PushOrderDetailPage();//巡游
                break;
            case "driver_net_car_order_detail":
                pushPage = new PushNetCarOrderDetailPage();//网约车详情
                break;
            case "driver_qrcode_history":
                pushPage = new PushBusQrCodeHistoryPage();//二维码历史
                break;
            case "driver_inter_order_detail":
                pushPage = new PushInterOrderDetailPage();//城际
                break;
            case "driver_bus_order_detail":
                pushPage = new PushBusOrderDetailPage();//巴士订单详情
                break;
            case "driver_login":
                pushPage = new PushLoginPage();//登录
                break;
            case "driver_listen_order":
                pushPage = new PushListenerOrderPage();//听单
                break;
            case "driver_main":
                pushPage = new PushMainPage();//主页
                break;
            case "driver_inter_groupOrder_detail":
                pushPage = new PushGroupOrderDetailPage();//列表订单详情
                break;
        }
        return pushPage;
    }
}
