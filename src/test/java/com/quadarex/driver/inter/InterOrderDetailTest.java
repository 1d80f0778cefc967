/*
 * Robolectric test of a finished intercity group's passenger order. It opens the group through the
 * 我的订单 tile and checks the order detail: phone tail, stations, price and payment type. It then
 * submits a rating and checks that the server stored it and that the screen returns to the group
 * lists.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** A finished passenger's order: its detail, then rating the passenger. */
@RunWith(RobolectricTestRunner.class)
public class InterOrderDetailTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void detailAndRating() throws Exception {
        // Inter.group is given the 我的订单 screen, the 已完成 tab and the route label, and returns the
        // screen on which 查看详情 is tapped.
        Activity run = Inter.group(Inter.tile("我的订单"), "已完成", "(广州-深圳)");
        Inter.click(run, "查看详情");
        Activity detail = Inter.next();
        assertEquals(InterOrderDetailActivity.class, detail.getClass());
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("尾号：0301", "广州东站", "深圳北站", "180.00", "线上支付")));

        ((RatingBar) detail.findViewById(R.id.mRatingBar)).setRating(4);
        // The rating is set on the RatingBar directly, so only the submit button sends it. Reading
        // order I300301 back shows the star stored as the string 4.
        Inter.click(detail, "提交评价");
        assertEquals("4", Inter.order("I300301").get("star").getAsString());
        assertTrue(Screens.texts(detail).contains("感谢您的评分"));
        // the group has ended: back to the lists
        assertEquals(InterOrderListActivity.class, Inter.next().getClass());
    }
}
