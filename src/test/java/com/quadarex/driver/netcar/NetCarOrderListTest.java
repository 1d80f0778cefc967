/*
 * Robolectric tests of the ride-hailing order list opened from the home screen's order entry. The
 * first test checks the default tab, then the finished and cancelled tabs, opening row 0 of each
 * to check its detail screen. The second test adds ten taken trips and checks that pulling the
 * list up loads rows beyond the first page of ten.
 */
package com.quadarex.driver.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.taxi.Drive;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;
import com.quadarex.driver.view.business.netcar.order.NetCarOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetCarOrderListTest {

    @Before
    public void setUp() {
        NetCars.setUp();
    }

    @Test
    public void tabsListTheDriversOrdersAndOpenTheirDetail() throws Exception {
        Activity main = Screens.login("13900000010", "123456");
        main.findViewById(R.id.llOrder).performClick();
        Activity list = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(NetCarOrderListActivity.class, list.getClass());
        // The default tab lists the driver's current trips, here one at 体育西路.
        assertTrue(Screens.texts(list).contains("体育西路"));

        // The tab taps reload the same mPullToRefreshList view, so row 0 after each tap is the
        // first order of that tab.
        list.findViewById(R.id.tvFinish).performClick();
        Screens.run(1500);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("广州塔", "广州东站", "已支付28.00元", "已支付45.00元")));
        NetCars.clickRow(list, R.id.mPullToRefreshList, 0);
        List<String> finished = Screens.texts(Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500));
        // The finished order's detail confirms the 28.00 fare as paid.
        assertTrue(finished.containsAll(Arrays.asList("已完成订单", "订单金额28.00元 (已支付)")));

        list.findViewById(R.id.tvOrderCancel).performClick();
        Screens.run(1500);
        NetCars.clickRow(list, R.id.mPullToRefreshList, 0);
        List<String> cancelled = Screens.texts(Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500));
        // The cancelled order's detail names the passenger as the one who cancelled.
        assertTrue(cancelled.containsAll(Arrays.asList("已取消订单", "天河城", "乘客取消")));
    }

    @Test
    public void pullingUpTheListLoadsTheOrdersPastTheFirstTen() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Each pass adds an order and has this driver take its trip. With the seeded trip at
            // 体育西路, the list holds at least 11 rows.
            StubServer.adminCall("takeOrder", "mobile=13900000010&tripNo=" + NetCars.addOrder().get("tripNo").getAsString());
        }
        Screens.login("13900000010", "123456").findViewById(R.id.llOrder).performClick();
        Activity list = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        PullToRefreshRecyclerView waiting = list.findViewById(R.id.mPullToRefreshList);
        // The first load shows exactly ten rows. A count above ten after Drive.pullUp proves that
        // a second page was fetched.
        assertEquals(10, waiting.getRefreshableView().getAdapter().getItemCount());
        Drive.pullUp(waiting);
        assertTrue(waiting.getRefreshableView().getAdapter().getItemCount() > 10);
    }
}
