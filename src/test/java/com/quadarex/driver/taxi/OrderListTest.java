/*
 * Robolectric test of the order list's two tabs against the seeded stub-server orders. Instant
 * orders load ten per page, and a pull-up fetches more. The reservation tab holds the seeded
 * reservation plus one taken here, a red dot flags it, and tapping a reservation opens its own
 * detail screen.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.car.order.detail.subscribe.SubscribeOrderDetailActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        Drive.reset();
    }

    @Test
    public void instantOrdersComeTenAPageAndAReservationOpensItsDetail() throws Exception {
        // the seeded reservation and one more wait to be run
        Drive.takenOrder("departType", "2");
        Activity orders = Drive.orders();
        // The red dot on the right tab flags reservations that are waiting to be run.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rightRedPoint).getVisibility());
        PullToRefreshRecyclerView instant = Drive.orderList(orders, 0);
        assertEquals(10, instant.getRefreshableView().getAdapter().getItemCount());
        Drive.pullUp(instant);
        // The pull-up loads the next page, which adds one more seeded order to the ten.
        assertEquals(11, instant.getRefreshableView().getAdapter().getItemCount());

        orders.findViewById(R.id.llRightTab).performClick();
        // Half a second lets the right tab load its list before it is read.
        Screens.run(500);
        PullToRefreshRecyclerView reserved = Drive.orderList(orders, 1);
        assertEquals(2, reserved.getRefreshableView().getAdapter().getItemCount());
        // With the new reservation added, position 1 is the one whose detail shows 花城广场.
        Drive.tap(reserved, 1);
        Activity detail = Drive.next();
        assertEquals(SubscribeOrderDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail).contains("花城广场"));
    }
}
