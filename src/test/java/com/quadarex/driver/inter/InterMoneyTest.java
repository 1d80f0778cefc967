/*
 * Robolectric test of the intercity 收款 screen against a reset stub server. It opens the tile and
 * checks that a QR code image is set. It then records one more payment on the server and checks
 * the sums listed on the day screen and the history screen, both of which are reached from the
 * money screen.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.money.GetMoneyActivity;
import com.quadarex.driver.view.business.inter.money.day.DayGetMoneyActivity;
import com.quadarex.driver.view.business.inter.money.history.HistoryGetMoneyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** 收款: the driver's collection QR code, today's collections and the income of each day. */
@RunWith(RobolectricTestRunner.class)
public class InterMoneyTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void qrCodeAndIncome() throws Exception {
        Activity money = Inter.tile("收款");
        assertEquals(GetMoneyActivity.class, money.getClass());
        // A drawable on the QR view shows that the code image was produced and set, not just that
        // the view exists.
        assertNotNull(((ImageView) money.findViewById(R.id.ivQRCode)).getDrawable());

        // The payment is added after the money screen has opened, so it only appears if the day
        // screen fetches its data when it opens. Today's three payments then read 10.00, 25.00 and
        // 15.50, which sum to the 50.50 shown in history.
        StubServer.adminCall("collect", "mobile=13900000002&price=10");
        Inter.click(money, "今日收款");
        // Inter.next follows the intent started by the tap. Both sub screens are opened from the
        // same money screen, which stays in place between the two taps.
        Activity day = Inter.next();
        assertEquals(DayGetMoneyActivity.class, day.getClass());
        List<String> texts = Screens.texts(day);
        assertTrue(texts.toString(), texts.containsAll(List.of("共计3笔", "10.00元", "25.00元", "15.50元")));

        Inter.click(money, "历史收入");
        Activity history = Inter.next();
        assertEquals(HistoryGetMoneyActivity.class, history.getClass());
        texts = Screens.texts(history);
        // History lists 50.50 for today with 3 payments, and another day with 2 payments.
        assertTrue(texts.toString(), texts.containsAll(List.of("50.50元", "收款笔数: 3笔", "40.00元", "25.00元", "收款笔数: 2笔")));
    }
}
