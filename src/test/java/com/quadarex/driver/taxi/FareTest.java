/*
 * Robolectric tests of the bill a driver sees when a trip ends, checked both on screen and in the
 * stub server's copy of the order. Before each test the server is reset and a taken order's trip
 * is slid through its stages until the bill opens. One test then pays in cash and the other pays
 * online, and each reads the detail screen and the stored order.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FareTest {

    private String orderNo;
    private Activity bill;

    /** A trip driven to its destination: the bill. */
    @Before
    public void arrive() throws Exception {
        Drive.reset();
        orderNo = Drive.takenOrder();
        Activity trip = Drive.resumeTrip();
        // Three slides take the trip from pick-up, through waiting for the passenger, to the end
        // of the journey, and the third slide opens the bill.
        for (int stage = 0; stage < 3; stage++) {
            Drive.slide(trip);
        }
        bill = Drive.next();
    }

    @Test
    public void cashIsCollectedAtOnce() throws Exception {
        bill.findViewById(R.id.flCash).performClick();
        assertEquals("您确定使用现金支付吗？", Drive.dialogMessage());
        Drive.dialog(R.id.tvPositive);
        Screens.run(1000);
        Activity detail = Drive.next();
        assertTrue(Screens.texts(detail).contains("已现金收款"));
        JsonObject order = Drive.order(orderNo);
        // After a cash collection, the server stores status 6 and payType 2 on the order.
        assertEquals(6, order.get("status").getAsInt());
        assertEquals(2, order.get("payType").getAsInt());
    }

    @Test
    public void anOnlineFareShowsPaidOnceThePassengerPays() throws Exception {
        bill.findViewById(R.id.flOnlinePay).performClick();
        Drive.dialog(R.id.tvPositive);
        Screens.run(1000);
        Activity detail = Drive.next();
        assertTrue(Screens.texts(detail).contains("未收款"));
        // The admin call pays the order as the passenger would and returns the price paid, which
        // the detail screen must show later.
        String fare = StubServer.adminCall("pay", "orderNo=" + orderNo).getAsJsonObject().get("payPrice").getAsString();
        // Six seconds gives the open detail screen time to see the payment from the server.
        Screens.run(6000);
        assertTrue(Screens.texts(detail).contains("已支付"));
        assertTrue(Screens.texts(detail).contains(fare));
    }
}
