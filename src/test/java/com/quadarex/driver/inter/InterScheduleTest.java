/*
 * Robolectric tests of the intercity dispatch screen against a reset stub server. The first test
 * runs one chain whose steps depend on each other. It assigns group 3004, cancels the assignment
 * of group 3006, reassigns 3004 to another driver, then merges two orders into group 3005 and
 * splits one out again. Each step is proved by reading the group back from the server. The second
 * test recreates the activity and checks that a tab still lists its own rows. The tall screen lets
 * every row that Inter.near searches for be laid out.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.inter.schedule.assigndriver.AssignDriverActivity;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderActivity;
import com.quadarex.driver.view.business.inter.schedule.schedule.InterOrderScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The dispatcher: assigning a driver, cancelling an assignment, combining and splitting groups. */
// a tall screen, so that the lists lay out all their rows
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class InterScheduleTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void assignCancelCombineSplit() throws Exception {
        Activity schedule = Inter.tile("订单调度");
        assertEquals(InterOrderScheduleActivity.class, schedule.getClass());

        // Inter.near finds, in the row showing the given station text, the view with the given id.
        // The station therefore picks the group, and 深圳北站 leads to group 3004 as the server checks
        // below show.
        Inter.near(Inter.page(schedule, R.id.noScrollViewPager), "深圳北站", R.id.tvAssignInClosed).performClick();
        Activity assign = Inter.next();
        assertEquals(AssignDriverActivity.class, assign.getClass());
        Inter.near(assign.getWindow().getDecorView(), "周城际", R.id.btAssign).performClick();
        Inter.clickDialog("确定");
        // Assigning stores driver 1012 on group 3004 and moves its status to 2.
        assertEquals(1012, Inter.group(3004).get("driverId").getAsInt());
        assertEquals(2, Inter.group(3004).get("status").getAsInt());

        Inter.click(schedule, "已指派");
        Inter.near(Inter.page(schedule, R.id.noScrollViewPager), "广州南站", R.id.tvCancelAssignInClosed).performClick();
        // The cancel tap has no confirmation step here. The looper runs long enough for the
        // request to finish, and status 3006 then drops back to 1.
        Screens.run(1500);
        assertEquals(1, Inter.group(3006).get("status").getAsInt());

        // the assigned group goes to another driver
        Inter.near(Inter.page(schedule, R.id.noScrollViewPager), "深圳北站", R.id.tvReAssignInClosed).performClick();
        // Reassigning opens the same kind of assign screen, and picking another driver replaces
        // driverId 1012 with 1002.
        Activity reassign = Inter.next();
        Inter.near(reassign.getWindow().getDecorView(), "王城际", R.id.btAssign).performClick();
        Inter.clickDialog("确定");
        assertEquals(1002, Inter.group(3004).get("driverId").getAsInt());

        Inter.click(schedule, "组合拆分");
        Activity combine = Inter.next();
        assertEquals(CombineOrderActivity.class, combine.getClass());
        // Both rows are ticked by their station text before the merge button is tapped. After
        // confirming, group 3005 holds two sub-orders.
        Inter.near(combine.getWindow().getDecorView(), "深圳福田口岸", R.id.flChooseCombine).performClick();
        Inter.near(combine.getWindow().getDecorView(), "珠海拱北", R.id.flChooseCombine).performClick();
        Inter.click(combine, "合并选中订单");
        Inter.clickDialog("确定");
        assertEquals(2, Inter.group(3005).getAsJsonArray("subOrderList").size());

        // Deleting the 珠海拱北 row splits it off. Group 3005 falls back to one sub-order, and group
        // 3007 then lists order I300601.
        Inter.near(combine.getWindow().getDecorView(), "珠海拱北", R.id.ivDelete).performClick();
        Inter.clickDialog("确定");
        assertEquals(1, Inter.group(3005).getAsJsonArray("subOrderList").size());
        assertTrue(Inter.group(3007).get("orderNos").toString().contains("I300601"));
    }

    /** Rebuilt after a rotation, each tab still lists its own orders. */
    @Test
    public void tabsKeepTheirOrdersWhenTheScreenIsRebuilt() throws Exception {
        Screens.login("13900000002", "123456");
        // The screen is built through a controller rather than the tile so that recreate can
        // rebuild it. The login runs first so that the screen loads as this account.
        ActivityController<InterOrderScheduleActivity> controller = Robolectric.buildActivity(InterOrderScheduleActivity.class).setup();
        Screens.run(1500);
        // recreate tears the activity down and builds it again. The looper runs after each build
        // so that the tabs reload before 已指派 is checked for the 广州南站 row and its cancel button.
        controller.recreate();
        Screens.run(1500);
        Activity schedule = controller.get();
        Inter.click(schedule, "已指派");
        assertNotNull(Inter.near(Inter.page(schedule, R.id.noScrollViewPager), "广州南站", R.id.tvCancelAssignInClosed));
    }
}
