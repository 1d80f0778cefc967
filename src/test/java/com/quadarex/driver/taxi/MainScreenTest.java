/*
 * Robolectric test of what the main screen shows right after login when the driver already has a
 * trip in progress. The trip is taken on the stub server before login, so the main screen counts
 * it among the open orders and prompts the driver to resume it.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.trip.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Drive.reset();
    }

    @Test
    public void offersTheUnfinishedTripAndCountsOpenOrders() throws Exception {
        JsonObject order = Drive.passengerOrders("departTitle", "天河城", "arriveTitle", "广州塔");
        // The logged-in driver's mobile takes the order on the server before the app logs in.
        StubServer.adminCall("takeOrder", "mobile=13900000003&tripNo=" + order.get("tripNo").getAsString());
        Activity main = Drive.login();
        // the trip taken before the app started and the seeded reservation
        assertEquals("2", ((TextView) main.findViewById(R.id.tvTicketNumber)).getText().toString());
        assertEquals("您有未完成的行程!", Drive.dialogMessage());
        // Confirming the prompt opens the trip screen on the unfinished order, so its departure
        // appears.
        Drive.dialog(R.id.tvPositive);
        Activity trip = Drive.next();
        assertEquals(TripActivity.class, trip.getClass());
        assertTrue(Screens.texts(trip).contains("天河城"));
    }
}
