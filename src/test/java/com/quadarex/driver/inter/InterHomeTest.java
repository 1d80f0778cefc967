/*
 * Robolectric tests of the intercity home screen. They drive the app through the Screens and Inter
 * helpers against a stub server that is reset before each test. The first test logs in an account
 * that shows the dispatch tile and checks the tile counts. It then switches duty on and off,
 * reading the server-side status after each switch, and opens the statistics web page. The second
 * test logs in an account whose bound vehicle is stopped and checks that a tile raises a toast
 * instead of opening a screen.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.main.InterMainActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Home and duty: tiles by role, a stopped vehicle blocks them, going on and off duty. */
@RunWith(RobolectricTestRunner.class)
public class InterHomeTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The reset restores the stub server's seed data, so fixed expectations such as two groups
        // waiting for a driver hold in each test.
        StubServer.adminCall("reset", null);
    }

    private static int serviceStatus(String mobile) {
        // Reads the status from the stub server's admin view of the driver, so the tests check
        // what the app sent to the server and not only what the screen shows.
        return StubServer.adminCall("driver", "mobile=" + mobile).getAsJsonObject().get("serviceStatus").getAsInt();
    }

    @Test
    public void driverAndDispatcherGoesOnAndOffDuty() throws Exception {
        Activity main = Screens.login("13900000002", "123456");
        assertEquals(InterMainActivity.class, main.getClass());
        List<String> texts = Screens.texts(main);
        // one group under way, one to execute, two waiting for a driver
        assertTrue(texts.toString(), texts.containsAll(List.of("我的订单", "(1)", "1", "订单调度", "2", "收款", "出车")));

        // Going on duty sets status 1 and relabels the button 收车; going off duty needs a
        // confirmation dialog and then leaves status 3.
        Inter.click(main, "出车");
        assertEquals(1, serviceStatus("13900000002"));
        assertTrue(Screens.texts(main).contains("收车"));
        Inter.click(main, "收车");
        Inter.clickDialog("收车");
        assertEquals(3, serviceStatus("13900000002"));
        assertTrue(Screens.texts(main).contains("出车"));

        Inter.click(main, "数据统计");
        // getNextStartedActivity hands back the recorded intent. It is checked here and then
        // followed so that the web screen is actually built.
        Intent web = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(Screens.follow(web, 500) instanceof WebViewActivity);
    }

    @Test
    public void stoppedVehicleBlocksTheTiles() throws Exception {
        Activity main = Screens.login("13900000012", "123456");
        // This account gets no dispatch tile. Tapping the order tile must show the stopped-vehicle
        // toast, and the null intent proves that no screen was started.
        assertFalse(Screens.texts(main).contains("订单调度"));
        Inter.click(main, "我的订单");
        assertEquals("当前绑定车辆已停运，请将车辆启运", Inter.toast());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }
}
