/*
 * Walks from the bus schedule list to a schedule's stations and then to one station's passenger
 * list. It acts on passengers through the dialogs their rows open and checks each change both on
 * the stub server and on screen. It runs on a tall h1200dp screen, and the searches by shown text
 * only see rows the lists have laid out. The static helpers below search the view tree depth-first
 * and are also called from the other bus tests.
 */
package com.quadarex.driver.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.bus.detail.BusDetailActivity;
import com.quadarex.driver.view.business.bus.station.BusStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** Job 31, a schedule's stations and a station's passengers: marking them arrived or cancelled, calling them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BusStationTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void stationsAndPassengers() throws Exception {
        // Granted up front so that the call sheet at the end can start an ACTION_CALL intent.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity main = Screens.login("13900000005", "123456");
        main.findViewById(R.id.llCheckTicket).performClick();
        Activity list = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        click(list, "08:30");
        Activity detail = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(BusDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail).containsAll(List.of("3人购票", "4人预订", "城东客运站", "4人候车", "市民中心", "3人候车")));

        ListView stations = find(detail.getWindow().getDecorView(), ListView.class);
        // Index 1 is the second station row; its view and position are passed together, as a real
        // tap would pass them.
        stations.performItemClick(stations.getChildAt(1), 1, 0);
        Activity station = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(BusStationActivity.class, station.getClass());
        assertTrue(Screens.texts(station).containsAll(List.of("08:30 城东客运站", "在线预订(0/2人)", "下车点：机场T3")));

        // A booking marked arrived through the operate sheet
        click(station, "13800000001");
        // Each sheet is a dialog, and its buttons are reached through the latest shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReached).performClick();
        Screens.run(1500);
        // Status 2 is what the server holds after the arrived mark; the screen then shows the
        // group count as 2/2.
        assertEquals(2, StubServer.adminCall("busOrder", "orderNo=BK0001").getAsJsonObject().get("status").getAsInt());
        assertTrue(Screens.texts(station).containsAll(List.of("在线预订(2/2人)", "已到")));

        // A phone booking cancelled, after the confirm prompt
        expand(station, "电话预订(0/1人)");
        click(station, "13800000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelOrder).performClick();
        // The confirm prompt is a second dialog, so the latest dialog is read again before its
        // positive button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        Screens.run(1500);
        assertEquals(3, StubServer.adminCall("busOrder", "orderNo=BK0002").getAsJsonObject().get("status").getAsInt());
        // The cancelled booking drops out of its group's count, so 0/1 becomes 0/0.
        assertTrue(Screens.texts(station).containsAll(List.of("电话预订(0/0人)", "已取消")));

        // A ticket buyer called through the call sheet
        expand(station, "在线购票(0/1人)");
        click(station, "刘四");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCallByBuy).performClick();
        Intent call = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
    }

    /** Opens a group of the passenger list by a tap on its header. */
    static void expand(Activity activity, String header) {
        ExpandableListView list = find(activity.getWindow().getDecorView(), ExpandableListView.class);
        View row = withText(list, header);
        // Climbs from the header text to the list's direct child, the group row that
        // getPositionForView and performItemClick take.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Gives the list time to lay out the rows of the opened group.
        Screens.run(300);
    }

    /** Clicks the nearest clickable ancestor of the shown text. */
    static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // A text that is not shown leaves view null, and the loop then throws
        // NullPointerException, which fails the test.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View withText(View view, String text) {
        // Depth-first pre-order, so the first shown TextView whose whole text equals the argument
        // wins; partial matches do not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The root itself is tested first, so a root of the type is returned as is; null means the
        // tree holds none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
