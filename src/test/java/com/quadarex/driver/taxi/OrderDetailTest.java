/*
 * Robolectric tests of an instant order's detail screen, opened from the seeded order list after a
 * server reset. A paid, unrated order accepts one rating, which the server stores, while an order
 * that is already rated shows its stars read-only.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private PullToRefreshRecyclerView instant;

    @Before
    public void openTheOrders() throws Exception {
        Drive.reset();
        // Tab 0 is the instant-order list, and the positions tapped below follow the order of the
        // seed data.
        instant = Drive.orderList(Drive.orders(), 0);
    }

    @Test
    public void aPaidOrderIsRatedOnce() throws Exception {
        Drive.tap(instant, 1); // 3900010, paid online, not rated
        Activity detail = Drive.next();
        assertTrue(Screens.texts(detail).contains("已支付"));
        assertTrue(Screens.texts(detail).contains("请评分"));
        ((RatingBar) detail.findViewById(R.id.mRatingBar)).setRating(4);
        detail.findViewById(R.id.btSubmitComment).performClick();
        Screens.run(1000);
        assertTrue(Screens.texts(detail).contains("感谢您的评分"));
        // The server keeps the 4 stars given above.
        assertEquals("4", Drive.order("3900010").get("star").getAsString());
    }

    @Test
    public void aRatedOrderShowsItsStars() throws Exception {
        Drive.tap(instant, 9); // 3900002, rated 5
        Activity detail = Drive.next();
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.mRatingBar)).getRating(), 0);
        // An indicator bar cannot be changed, so a rated order cannot be rated again.
        assertTrue(((RatingBar) detail.findViewById(R.id.mRatingBar)).isIndicator());
    }
}
