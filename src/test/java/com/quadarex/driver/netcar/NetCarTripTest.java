/*
 * Robolectric tests of a ride-hailing trip from start to end. openTrip has the driver take an
 * order on the server and resume the trip from home, and arrive slides through the four stages to
 * the fee check screen. From there the tests cover a changed fare paid in cash, online payment, a
 * passenger cancelling while the fee screen is open, and the driver cancelling before setting off.
 * Each result is checked in the server's order and driver records.
 */
package com.quadarex.driver.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.order.verify.netcar.ModifyVerifyNetCarOrderActivity;
import com.quadarex.driver.view.business.car.order.verify.netcar.VerifyNerCarOrderActivity;
import com.quadarex.driver.view.business.netcar.order.detail.NetCarOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetCarTripTest {

    /**
     * openTrip sets this field, and each test calls openTrip directly or through arrive before
     * using it to look the order up on the server.
     */
    private String orderNo;

    @Before
    public void setUp() {
        NetCars.setUp();
    }

    @After
    public void tearDown() {
        NetCars.tearDown();
    }

    /** The driver has taken a passenger's order and opens the trip from the home screen. */
    private Activity openTrip() throws Exception {
        orderNo = NetCars.addOrder().get("orderNo").getAsString();
        // The trip number is T followed by the order number. With the trip taken, the home screen
        // finds an open trip, and the duty tap offers to resume it.
        StubServer.adminCall("takeOrder", "mobile=13900000010&tripNo=T" + orderNo);
        Activity main = Screens.login("13900000010", "123456");
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(1500);
        // The resume dialog's positive button starts the trip screen.
        NetCars.dialog().findViewById(R.id.tvPositive).performClick();
        Activity trip = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        NetCars.startServices(6000);
        return trip;
    }

    /** Runs the trip's four steps; the fee check opens at the destination. */
    private Activity arrive() throws Exception {
        Activity trip = openTrip();
        // Four slides move the trip through four stages. The server then holds frames [1,2,3,4]
        // and trip status 7, and the fee check screen is started.
        for (int step = 0; step < 4; step++) {
            NetCars.slide(trip.findViewById(R.id.mSlideButton));
        }
        Activity verify = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(VerifyNerCarOrderActivity.class, verify.getClass());
        return verify;
    }

    @Test
    public void tripRunsItsStagesToCashWithAChangedFare() throws Exception {
        Activity verify = arrive();
        JsonObject order = NetCars.order(orderNo);
        assertEquals(7, order.get("tripStatus").getAsInt());
        assertEquals("[1,2,3,4]", NetCars.driver("13900000010").getAsJsonObject("tripFrames").get(orderNo).toString());
        // Before any change, the fee shown is the order's price followed by 元.
        assertEquals(order.get("price").getAsString() + "元", NetCars.text(verify, R.id.tvPayPrice));

        verify.findViewById(R.id.llResetPrice).performClick();
        Activity modify = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500);
        assertEquals(ModifyVerifyNetCarOrderActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.etPrice)).setText("30");
        // The remark comes from an AlertDialog whose view is an EditText. Its text 高速费 is later
        // stored on the order.
        modify.findViewById(R.id.tvRemark).performClick();
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(remark).getView()).setText("高速费");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(200);
        modify.findViewById(R.id.btConfirm).performClick();
        // Confirming updates the fee screen that is still open to 30元, while the detail screen
        // later shows 30.00.
        assertEquals("30元", NetCars.text(verify, R.id.tvPayPrice));

        verify.findViewById(R.id.flCash).performClick();
        // Paying in cash takes one confirmation, then opens the detail screen with the changed
        // fare marked as paid.
        NetCars.dialog().findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        Activity detail = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(NetCarOrderDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail).contains("订单金额30.00元 (已支付)"));
        order = NetCars.order(orderNo);
        assertEquals("高速费", order.get("remark").getAsString());
        // Cash payment is recorded as payType 2.
        assertEquals(2, order.get("payType").getAsInt());
    }

    @Test
    public void onlinePaymentEndsTheTripUntilThePassengerPays() throws Exception {
        Activity verify = arrive();
        // Online payment also takes one confirmation and opens the detail screen. The trip ends at
        // status 8 with orderPayStatus 0, and the stub's pay call then sets the order status to 6.
        verify.findViewById(R.id.flOnlinePay).performClick();
        NetCars.dialog().findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        assertEquals(NetCarOrderDetailActivity.class, Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500).getClass());
        JsonObject order = NetCars.order(orderNo);
        assertEquals(8, order.get("tripStatus").getAsInt());
        assertEquals("0", order.get("orderPayStatus").getAsString());
        assertEquals(6, StubServer.adminCall("pay", "orderNo=" + orderNo).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void feeCheckClosesWhenThePassengerCancels() throws Exception {
        Activity verify = arrive();
        // Without any change, 2.5 seconds leave the fee screen open. After the passenger cancels
        // on the server, another 2.5 seconds is enough for the screen to finish.
        Screens.run(2500);
        assertFalse(verify.isFinishing());
        StubServer.adminCall("passengerCancel", "orderNo=" + orderNo);
        Screens.run(2500);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void driverCancelsBeforeSettingOff() throws Exception {
        Activity trip = openTrip();
        trip.findViewById(R.id.tvCancel).performClick();
        Dialog reasons = NetCars.dialog();
        ((RadioGroup) ((android.view.ViewGroup) reasons.findViewById(R.id.llContent)).getChildAt(0)).check(2);
        reasons.findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        assertTrue(trip.isFinishing());
        JsonObject order = NetCars.order(orderNo);
        // Cancelling before setting off finishes the trip screen, sets order status 7, and records
        // frame 5 as the only frame.
        assertEquals(7, order.get("status").getAsInt());
        assertEquals("联系不上乘客", order.get("cancelMsg").getAsString());
        assertEquals("[5]", NetCars.driver("13900000010").getAsJsonObject("tripFrames").get(orderNo).toString());
    }
}
