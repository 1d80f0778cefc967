/*
 * Follows the bus driver from the main screen into the schedule list and checks today's rows. It
 * then picks tomorrow through the date picker and checks the reloaded list and the first row's
 * settlement link. The picker is started for a result, so the test builds it from the captured
 * intent, taps a day cell, and hands its result code and intent back to the list itself.
 */
package com.quadarex.driver.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.bus.list.BusListActivity;
import com.quadarex.driver.view.business.bus.main.BusMainActivity;
import com.quadarex.driver.view.business.selectdate.SelectDateActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** Job 31, schedules by date: today's list, another date picked on the calendar, a row's settlement page. */
@RunWith(RobolectricTestRunner.class)
public class BusScheduleTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void schedulesByDate() throws Exception {
        Activity main = Screens.login("13900000005", "123456");
        assertEquals(BusMainActivity.class, main.getClass());
        main.findViewById(R.id.llCheckTicket).performClick();
        Activity list = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 1500);
        assertEquals(BusListActivity.class, list.getClass());
        // Today: two schedules, counts computed by the server, the running one with its dynamic password
        List<String> today = Screens.texts(list);
        assertTrue(today.toString(), today.containsAll(List.of("08:30", "3人购票", "4人预订", "剩余38张票", "动态口令：8531", "17:00", "停运")));

        // Tomorrow, picked on the calendar
        list.findViewById(R.id.llDateTab).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectDateActivity.class, pick.intent).setup().get();
        // When tomorrow falls in the next month, as on the last day of a month, the calendar must
        // page forward first, because clickDay only taps cells that are shown.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        MaterialCalendarView calendar = picker.findViewById(R.id.mCalendar);
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.goToNext();
        }
        // Lets the calendar's page change settle before its day cells are searched.
        Screens.run(300);
        // The boolean result is not checked here; the finishing check below fails if no cell was
        // tapped.
        clickDay(calendar, CalendarDay.from(tomorrow));
        assertTrue(picker.isFinishing());
        shadowOf(list).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.run(1500);
        List<String> next = Screens.texts(list);
        assertTrue(next.toString(), next.containsAll(List.of("09:00", "城东客运站—南站", "1人购票", "剩余29张票", "动态口令：2468")));
        // The earlier 08:30 row must be gone, so the list was replaced for the new date rather
        // than added to.
        assertFalse(next.contains("08:30"));

        // The row's settlement page: the H5 host with the schedule and a sign
        View row = BusStationTest.find(list.getWindow().getDecorView(), RecyclerView.class).getChildAt(0);
        row.findViewById(R.id.ivOperate).performClick();
        Intent web = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebViewActivity.KEY_URL);
        assertTrue(url, url.startsWith("http://api.driver.mainhost.example/v2/Page/busSettlement?"));
        // Only the presence of sign= is checked, not its value.
        assertTrue(url, url.contains("scheduleId=SC0901") && url.contains("sign="));
    }

    /** Taps the calendar's day cell of the date, as a driver would. */
    private static boolean clickDay(View view, CalendarDay day) throws Exception {
        // Day cells are matched by simple class name and their date is read through reflection;
        // hidden or disabled cells are skipped even when their date matches.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown() && view.isEnabled()) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (day.equals(getDate.invoke(view))) {
                return view.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search: the first matching cell is clicked and ends the walk, and
                // false means no shown, enabled cell had the date.
                if (clickDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }
}
