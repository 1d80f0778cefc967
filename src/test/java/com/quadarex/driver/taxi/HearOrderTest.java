/*
 * Robolectric tests of the order-listening screen that a driver reaches by tapping go-on-duty on
 * the main screen after login. One test has a passenger place an order, lets the app's services
 * run so the order is spoken and shown, and then takes it. The other test covers orders lost first
 * to another driver and then to a passenger's cancel, and ends by going off duty.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.order.hear.HearOrderActivity;
import com.quadarex.driver.view.business.car.trip.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HearOrderTest {

    private Activity hear;

    @Before
    public void goOnDuty() throws Exception {
        Drive.reset();
        Drive.login().findViewById(R.id.tvGoCar).performClick();
        Screens.run(1000);
        hear = Drive.next();
        assertEquals(HearOrderActivity.class, hear.getClass());
    }

    @Test
    public void aNewOrderIsSpokenShownWithItsCountdownAndTaken() throws Exception {
        // Key-value pairs describe the passenger's order, and the returned JSON carries its
        // orderNo and tripNo.
        JsonObject order = Drive.passengerOrders("departTitle", "天河城", "arriveTitle", "广州塔");
        // Six seconds of services let the app pick up the new order and announce it.
        Drive.services(6000);
        assertEquals("新的实时订单，从天河城出发", Drive.spoken());
        List<String> texts = Screens.texts(hear);
        // The screen must show the destination and a countdown such as 15秒; the full text list is
        // the failure message.
        assertTrue(texts.toString(), texts.contains("广州塔") && texts.stream().anyMatch(t -> t.matches("\\d+秒")));
        hear.findViewById(R.id.rlTakeOrder).performClick();
        Screens.run(1000);
        assertEquals(TripActivity.class, Drive.next().getClass());
        // The taken order now belongs to the logged-in driver, whose id on the stub server is
        // 1003.
        assertEquals(1003, Drive.order(order.get("orderNo").getAsString()).get("driverId").getAsLong());
    }

    @Test
    public void anOrderTakenOrCancelledMeanwhileIsReportedThenOffDuty() throws Exception {
        JsonObject taken = Drive.passengerOrders("departTitle", "天河城");
        Drive.services(6000);
        // Another driver's mobile takes the order on the server first, so the tap below arrives
        // too late.
        StubServer.adminCall("takeOrder", "mobile=13900000000&tripNo=" + taken.get("tripNo").getAsString());
        hear.findViewById(R.id.rlTakeOrder).performClick();
        Screens.run(1000);
        assertEquals("手慢了，订单已被抢走", Drive.toast());

        JsonObject cancelled = Drive.passengerOrders("departTitle", "北京路");
        Screens.run(6000);
        assertTrue(Screens.texts(hear).contains("北京路"));
        // The passenger cancels while the order is still on the listening screen.
        StubServer.adminCall("passengerCancel", "orderNo=" + cancelled.get("orderNo").getAsString());
        hear.findViewById(R.id.rlTakeOrder).performClick();
        Screens.run(1000);
        assertEquals("乘客已取消订单", Drive.toast());

        hear.findViewById(R.id.btServiceOff).performClick();
        Drive.dialog(R.id.tvPositive);
        Screens.run(1000);
        assertTrue(hear.isFinishing());
        // Going off duty leaves serviceStatus 3 on the logged-in driver's record.
        assertEquals(3, StubServer.adminCall("driver", "mobile=13900000003").getAsJsonObject().get("serviceStatus").getAsInt());
    }
}
