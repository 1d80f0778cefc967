/*
 * Runs inter-city group orders through their screens against the stub server. The first test
 * starts a waiting group and lowers its free seats through the seat dialog. It then slides two
 * passengers through three trip steps each, collects the last fare in cash and opens the map. The
 * second test builds the map screen straight from seven parsed sub-orders and counts its markers,
 * while the step helper returns the server's trip status right after each slide.
 */
package com.quadarex.driver.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.business.inter.order.confirmreceipt.ConfirmReceiptActivity;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.business.inter.order.detaillist.InterOrderDetailListActivity;
import com.quadarex.driver.view.business.inter.order.map.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Running a group order: start it, report the seats, each passenger's trip step by step, the map. */
@RunWith(RobolectricTestRunner.class)
public class InterGroupRunTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
        // A fixed coordinate pair is set as a system property for each test and cleared in
        // tearDown, so it cannot reach later tests in the same JVM.
        System.setProperty("amap.location", "23.1505,113.3250");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    /** Slides the passenger's button; returns the order's trip status on the server then. */
    private static int step(Activity run, String passenger, String orderNo) {
        // The slide button is taken from the row that holds the passenger's phone tail text.
        Inter.slide(Inter.near(run.getWindow().getDecorView(), passenger, R.id.mSlideButton));
        return Inter.order(orderNo).get("tripStatus").getAsInt();
    }

    @Test
    public void groupOrderSeatBySeat() throws Exception {
        Activity run = Inter.group(Inter.tile("我的订单"), "待执行", "(广州-深圳)");
        assertEquals(InterOrderDetailListActivity.class, run.getClass());
        // The seat count is one text with a line break inside, so it is matched whole.
        assertTrue(Screens.texts(run).contains("剩余\n4座"));

        Inter.click(run, "执行订单");
        assertEquals(3, Inter.group(3001).get("status").getAsInt());
        // The minus button takes one seat, so 4 free becomes 3 on the server, and the list shows
        // it after the dialog closes.
        Inter.clickDialog("－");
        assertEquals(3, Inter.group(3001).get("surplusSeat").getAsInt());
        Inter.clickDialog("关闭");
        assertTrue(Screens.texts(run).contains("剩余\n3座"));

        // Each slide moves the trip status up by one, 5 then 6 then 7, and the last step opens the
        // fare screen.
        assertEquals(5, step(run, "尾号：0101", "I300101"));
        assertEquals(6, step(run, "尾号：0101", "I300101"));
        assertEquals(7, step(run, "尾号：0101", "I300101"));
        // The fare screen is kept because the cash payment below is taken on it after the second
        // passenger is done.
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
            // The class must match exactly, so ImageView subclasses in the toolbar are passed over
            // and every plain ImageView is clicked.
            if (toolbar.getChildAt(i).getClass() == ImageView.class) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MapActivity.class, Inter.next().getClass());
    }

    /** A group of seven: the map marks where each passenger gets in and out. */
    @Test
    public void mapMarksEveryOrderOfAGroupOfSeven() throws Exception {
        MapFactory.removeMapView();
        StringBuilder orders = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Seven identical sub-orders are joined by commas, which are only added before the
            // second and later ones.
            orders.append(i == 0 ? "" : ",").append("{\"tripStatus\":1,\"departLat\":23.1,\"departLng\":113.3,\"arriveLat\":22.5,\"arriveLng\":114.0}");
        }
        InterSubOrderListEntity group = new Gson().fromJson("{\"subOrderList\":[" + orders + "]}", InterSubOrderListEntity.class);
        Intent intent = new Intent(Screens.app(), MapActivity.class).putExtra(MapActivity.KEY_INTER_SUB_ORDER_LIST_ENTITY, group);
        // The screen is built directly with the parsed list as an extra, without going through the
        // order screens of the first test.
        Activity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapView mapView = (MapView) ((ViewGroup) map.findViewById(R.id.mapFrameLayout)).getChildAt(0);
        // the driver's own place, then where each of the seven gets in and out
        assertEquals(1 + 14, mapView.getMap().getMapScreenMarkers().size());
    }
}
