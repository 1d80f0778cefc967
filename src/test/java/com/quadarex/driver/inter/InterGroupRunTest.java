package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.order.confirmreceipt.ConfirmReceiptActivity;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.business.inter.order.detaillist.InterOrderDetailListActivity;
import com.quadarex.driver.view.business.inter.order.map.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Running a group order: start it, report the seats, each passenger's trip step by step, the map. */
@RunWith(RobolectricTestRunner.class)
public class InterGroupRunTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
        System.setProperty("amap.location", "23.1505,113.3250");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    /** Slides the passenger's button; returns the order's trip status on the server then. */
    private static int step(Activity run, String passenger, String orderNo) {
        Inter.slide(Inter.near(run.getWindow().getDecorView(), passenger, R.id.mSlideButton));
        return Inter.order(orderNo).get("tripStatus").getAsInt();
    }

    @Test
    public void groupOrderSeatBySeat() throws Exception {
        Activity run = Inter.group(Inter.tile("我的订单"), "待执行", "(广州-深圳)");
        assertEquals(InterOrderDetailListActivity.class, run.getClass());
        assertTrue(Screens.texts(run).contains("剩余\n4座"));

        Inter.click(run, "执行订单");
        assertEquals(3, Inter.group(3001).get("status").getAsInt());
        Inter.clickDialog("－");
        assertEquals(3, Inter.group(3001).get("surplusSeat").getAsInt());
        Inter.clickDialog("关闭");
        assertTrue(Screens.texts(run).contains("剩余\n3座"));

        assertEquals(5, step(run, "尾号：0101", "I300101"));
        assertEquals(6, step(run, "尾号：0101", "I300101"));
        assertEquals(7, step(run, "尾号：0101", "I300101"));
        Activity fare = Inter.next();
        assertEquals(ConfirmReceiptActivity.class, fare.getClass());

        assertEquals(5, step(run, "尾号：0102", "I300102"));
        assertEquals(6, step(run, "尾号：0102", "I300102"));
        assertEquals(7, step(run, "尾号：0102", "I300102"));
        assertEquals(InterOrderDetailActivity.class, Inter.next().getClass());

        // the last fare, in cash, ends the group
        Inter.click(fare, "现金收款");
        Inter.clickDialog("确定");
        assertEquals(InterOrderDetailActivity.class, Inter.next().getClass());
        assertEquals(4, Inter.group(3001).get("status").getAsInt());

        ViewGroup toolbar = run.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getClass() == ImageView.class) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MapActivity.class, Inter.next().getClass());
    }
}
