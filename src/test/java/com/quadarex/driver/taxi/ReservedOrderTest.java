/*
 * Robolectric tests of the seeded reservation's detail screen, opened before each test from the
 * order list's reservation tab after a server reset. Starting the reservation opens its trip
 * toward the pick-up, and cancelling it closes the detail screen. Both outcomes are checked
 * against the order stored on the stub server.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.trip.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservedOrderTest {

    /** The seeded reservation, taken and not yet started. */
    private static final String RESERVATION = "3900020";
    private Activity detail;

    @Before
    public void openTheReservation() throws Exception {
        Drive.reset();
        Activity orders = Drive.orders();
        orders.findViewById(R.id.llRightTab).performClick();
        Screens.run(500);
        // With no reservation added, position 0 of the reservation tab is RESERVATION.
        Drive.tap(Drive.orderList(orders, 1), 0);
        detail = Drive.next();
    }

    @Test
    public void startingItOpensTheTripToThePickUp() throws Exception {
        detail.findViewById(R.id.tvStartOrder).performClick();
        Screens.run(1000);
        Activity trip = Drive.next();
        // A second of services lets the trip screen settle on its pick-up stage.
        Drive.services(1000);
        assertEquals(TripActivity.class, trip.getClass());
        assertTrue(Screens.texts(trip).contains("去接乘客"));
        // 4 is the pick-up stage, the same one a taxi trip's first slide moves on from to 5.
        assertEquals(4, Drive.order(RESERVATION).get("tripStatus").getAsInt());
    }

    @Test
    public void cancellingItEndsTheOrder() throws Exception {
        Drive.click(detail, "取消订单");
        Drive.dialog(R.id.tvPositive);
        Screens.run(1000);
        assertTrue(detail.isFinishing());
        // A driver's cancel leaves status 7 and cancelType 3 on the order.
        assertEquals(7, Drive.order(RESERVATION).get("status").getAsInt());
        assertEquals(3, Drive.order(RESERVATION).get("cancelType").getAsInt());
    }
}
