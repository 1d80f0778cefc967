package com.quadarex.driver.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.bus.check.BusCheckTicketActivity;
import com.quadarex.driver.view.business.bus.check.result.BusCheckTicketResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Job 32, checking a ticket by its code on the keypad: a short code stays on the screen, a wrong or used code is refused. */
@RunWith(RobolectricTestRunner.class)
public class BusCheckTicketTest {

    private static final int[] KEYS = {R.id.ivNumber0, R.id.ivNumber1, R.id.ivNumber2, R.id.ivNumber3, R.id.ivNumber4,
            R.id.ivNumber5, R.id.ivNumber6, R.id.ivNumber7, R.id.ivNumber8, R.id.ivNumber9};

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void checkTicketByCode() throws Exception {
        Activity main = Screens.login("13900000005", "123456");
        main.findViewById(R.id.llCheckTicket).performClick();
        Activity list = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        BusStationTest.click(list, "08:30");
        Activity detail = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        detail.findViewById(R.id.btCheckTicket).performClick();
        Activity check = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1000);
        assertEquals(BusCheckTicketActivity.class, check.getClass());
        TextView desc = check.findViewById(R.id.tvDesc);

        // Three digits are not a code: nothing is sent
        type(check, "123");
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertFalse(ticketChecked("TK0001"));

        // A wrong code is refused with the server's message
        check.findViewById(R.id.tvClear).performClick();
        type(check, "9999");
        assertEquals("验票码不存在，请核对后重新输入", desc.getText().toString());

        // The right code: the ticket and its passenger
        check.findViewById(R.id.tvClear).performClick();
        type(check, "1234");
        Activity result = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500);
        assertEquals(BusCheckTicketResultActivity.class, result.getClass());
        List<String> shown = Screens.texts(result);
        assertTrue(shown.toString(), shown.containsAll(List.of("30.00", "城东客运站", "机场T3", "乘车人", "刘四", "身份证", "440101198505054321")));
        assertTrue(ticketChecked("TK0001"));
        // The schedule's stations now wait for one person less
        Screens.run(1000);
        assertTrue(Screens.texts(detail).contains("3人候车"));

        // Back to checking: the same code again is refused, the ticket is used
        result.findViewById(R.id.btBackToCheckTicket).performClick();
        type(check, "1234");
        assertEquals("该票已验过，不能重复验票", desc.getText().toString());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    private static void type(Activity check, String digits) {
        for (char c : digits.toCharArray()) {
            check.findViewById(KEYS[c - '0']).performClick();
        }
        Screens.run(1000);
    }

    private static boolean ticketChecked(String orderNo) {
        return StubServer.adminCall("busOrder", "orderNo=" + orderNo).getAsJsonObject().get("checked").getAsBoolean();
    }
}
