/*
 * Robolectric tests of how ride-hailing orders reach a driver. An instant order is pushed while
 * the driver listens, announced and shown in a dialog, then grabbed into a trip. A second grab
 * fails because another driver took the trip first on the server. Bookings are announced at login
 * and as new ones arrive, and one is taken from the booking list. The server is set up by NetCars
 * before each test and torn down after.
 */
package com.quadarex.driver.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.netcar.main.NetCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetCarOrderTest {

    @Before
    public void setUp() {
        NetCars.setUp();
    }

    @After
    public void tearDown() {
        NetCars.tearDown();
    }

    @Test
    public void pushedOrderIsGrabbedIntoTheTrip() throws Exception {
        NetCars.onDuty("13900000010");
        NetCars.speechReady();
        // The driver's position, latitude 23.1291 to within 1e-6, has reached the server by the
        // time duty is on, before any order exists.
        assertEquals(23.1291, NetCars.driver("13900000010").get("lat").getAsDouble(), 1e-6);
        JsonObject order = NetCars.addOrder();
        String orderNo = order.get("orderNo").getAsString();
        // The order is added while the driver listens. Running the looper lets the app receive it
        // and open the dialog showing its start, end and price.
        Screens.run(1500);
        Dialog hear = NetCars.dialog();
        assertEquals("北京路", NetCars.text(hear, R.id.tvStartLocation));
        assertEquals("天河城", NetCars.text(hear, R.id.tvEndLocation));
        assertEquals(order.get("price").getAsString(), NetCars.text(hear, R.id.tvPrice));
        // Index 1 is used because the on-duty announcement is spoken first.
        assertTrue(NetCars.spoken().get(1).startsWith("即时订单，现在有乘客从北京路到天河城"));

        hear.findViewById(R.id.btTakeOrder).performClick();
        Screens.run(1500);
        Activity trip = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1000);
        assertEquals(TripActivity.class, trip.getClass());
        assertEquals(orderNo, trip.getIntent().getStringExtra(TripActivity.KEY_ORDER_NO));
        // Grabbing stores driver 1010, the account logged in here, on the order, and the trip
        // screen is opened with the same order number.
        assertEquals(1010, NetCars.order(orderNo).get("driverId").getAsLong());
    }

    @Test
    public void grabLostToAnotherDriverFails() throws Exception {
        NetCars.onDuty("13900000010");
        String tripNo = NetCars.addOrder().get("tripNo").getAsString();
        Screens.run(1500);
        // A second driver takes the same trip on the server before this driver taps grab. The tap
        // therefore fails with 抢单失败, starts no screen, and the order keeps driver 1011.
        JsonObject taken = StubServer.adminCall("takeOrder", "mobile=13900000011&tripNo=" + tripNo).getAsJsonObject();

        NetCars.dialog().findViewById(R.id.btTakeOrder).performClick();
        Screens.run(1500);
        assertEquals("抢单失败", NetCars.toast());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertEquals(1011, NetCars.order(taken.get("orderNo").getAsString()).get("driverId").getAsLong());
    }

    @Test
    public void bookingsAreAnnouncedAndTakenFromTheList() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(Screens.app(), NetCarActivity.class);
        // The shadowed ActivityManager reports NetCarActivity as the top task, and this is set
        // before login.
        shadowOf(Screens.app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        Activity main = Screens.login("13900000010", "123456");
        NetCars.speechReady();
        // The seeded booking is spoken first at login, so it is index 0, and it is the one counted
        // in the banner of 1 booking.
        assertTrue(NetCars.spoken().get(0).startsWith("预约订单，明天08时30分有乘客从广州南站到琶洲会展中心"));
        assertEquals("温馨提示：您有1单预约出行", NetCars.text(main, R.id.tvAfterOrderCount));
        // The new order has departType 2 and departs two hours ahead (7,200,000 ms). Its place
        // titles are URL-encoded.
        StubServer.adminCall("addOrder", "business=10&departType=2&departTime=" + (System.currentTimeMillis() + 7200_000L)
                + "&departTitle=%E5%8C%97%E4%BA%AC%E8%B7%AF&arriveTitle=%E5%A4%A9%E6%B2%B3%E5%9F%8E");
        Screens.run(14000);
        assertTrue(NetCars.spoken().get(1).contains("有乘客从北京路到天河城"));
        assertEquals("2", NetCars.text(main, R.id.tvAfterRedPoint));

        main.findViewById(R.id.flNetCarAfterBtn).performClick();
        Screens.run(1500);
        // Row 1 of the booking list is tapped. The server check that order N200001 now carries
        // driver 1010 shows which booking was taken.
        NetCars.clickRow(main, R.id.mPullToRefreshAfterList, 1);
        assertEquals(1010, NetCars.order("N200001").get("driverId").getAsLong());
        // Tabs 2 and 3 show further lists, checked by their station text and the 详情 label.
        main.findViewById(R.id.tvTab2).performClick();
        Screens.run(1500);
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("体育西路", "广州南站", "详情")));
        main.findViewById(R.id.tvTab3).performClick();
        Screens.run(1500);
        assertTrue(Screens.texts(main).contains("番禺广场"));
    }
}
