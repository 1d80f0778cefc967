/*
 * Robolectric test that takes a fresh taxi order through every trip stage and then pays its bill
 * in cash. After each slide it checks the stage text on the trip screen and the status the stub
 * server stored, and the last slide opens the bill. It then counts the screens started during the
 * cash payment to show the order's detail opened exactly once.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.car.order.verify.taxi.VerifyTaxiOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiTripTest {

    @Before
    public void setUp() throws Exception {
        Drive.reset();
    }

    @Test
    public void slidesTheTripFromPickUpToTheBill() throws Exception {
        // resumeTrip reopens the trip of the order that takenOrder has just given the driver.
        String orderNo = Drive.takenOrder();
        Activity trip = Drive.resumeTrip();
        assertTrue(Screens.texts(trip).contains("去接乘客"));
        Drive.slide(trip);
        assertEquals(5, Drive.order(orderNo).get("tripStatus").getAsInt());
        assertTrue(Screens.texts(trip).contains("等待乘客上车"));
        Drive.slide(trip);
        assertEquals(6, Drive.order(orderNo).get("tripStatus").getAsInt());
        assertTrue(Screens.texts(trip).contains("行程中"));
        Drive.slide(trip);
        assertEquals(3, Drive.order(orderNo).get("status").getAsInt());
        Activity verify = Drive.next();
        assertEquals(VerifyTaxiOrderActivity.class, verify.getClass());

        // cash: the bill opens the order's detail once, also when its poll then sees the order paid
        verify.findViewById(R.id.flCash).performClick();
        Drive.dialog(R.id.tvPositive);
        // 4.5 seconds is long enough for the bill's poll to see the order paid, and that must not
        // open a second detail screen.
        Screens.run(4500);
        int details = 0;
        // This loop drains Robolectric's queue of started intents and counts only those that
        // target the order detail screen.
        for (Intent i; (i = shadowOf(Screens.app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(OrderDetailActivity.class.getName())) {
                details++;
            }
        }
        assertEquals(1, details);
    }
}
