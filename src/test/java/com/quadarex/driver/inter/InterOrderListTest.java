/*
 * Robolectric test of the intercity 我的订单 lists against a reset stub server. It switches between
 * the 执行中, 待执行 and 已完成 tabs and reads only the visible pager page each time. It then narrows the
 * lists to today through the calendar dialog and checks which groups stay.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** 我的订单: the driver's group orders under way, to execute and ended, and the date filter. */
@RunWith(RobolectricTestRunner.class)
public class InterOrderListTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void groupListsByTabAndDate() throws Exception {
        Activity list = Inter.tile("我的订单");
        assertEquals(InterOrderListActivity.class, list.getClass());
        Inter.click(list, "执行中");
        // Reading only the current pager page keeps rows from other tabs' pages out of the
        // assertion. In particular, the 广州-深圳 group must be absent from 执行中.
        List<String> page = Inter.texts(Inter.page(list, R.id.noScrollViewPager));
        assertTrue(page.toString(), page.contains("(广州-佛山)") && !page.contains("(广州-深圳)"));
        Inter.click(list, "待执行");
        page = Inter.texts(Inter.page(list, R.id.noScrollViewPager));
        // The waiting group shows 3 people in 2 orders, while the finished one shows 3 people in 1
        // order.
        assertTrue(page.toString(), page.containsAll(List.of("(广州-深圳)", "3人", "2单", "180.00元", "广州东站")));
        Inter.click(list, "已完成");
        page = Inter.texts(Inter.page(list, R.id.noScrollViewPager));
        assertTrue(page.toString(), page.containsAll(List.of("(广州-深圳)", "3人", "1单", "已完成")));

        // today only: yesterday's finished group goes, today's group to execute stays
        list.findViewById(R.id.btn_calender).performClick();
        // The calendar dialog appears only after the looper runs. Tapping 确定 keeps today's date as
        // the filter.
        Screens.run(500);
        Inter.clickDialog("确定");
        // The 已完成 tab is still selected, and its only group finished yesterday, so the filter
        // empties it to 暂无数据.
        assertTrue(Inter.texts(Inter.page(list, R.id.noScrollViewPager)).contains("暂无数据"));
        Inter.click(list, "待执行");
        // The filter applies to the other tabs too, and today's waiting group still shows under
        // 待执行.
        assertTrue(Inter.texts(Inter.page(list, R.id.noScrollViewPager)).contains("(广州-深圳)"));
    }
}
