/*
 * Robolectric test of the reservation time window. The driver sets a window from 08 to 12 o'clock
 * tomorrow, sees the saved start when the settings reopen, then goes on duty and is offered only
 * the reservation inside the window. Setup shifts the default time zone so that tomorrow stays in
 * the current year, and teardown puts the saved zone back.
 */
package com.quadarex.driver.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTimeSettingTest {

    /**
     * The zone is captured when the test instance is created, before setUp changes it, so tearDown
     * can return later tests to the machine's zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The time dialog takes the current year, so tomorrow must fall in it: the device is on a time
     * zone whose date is not 31 December (at any moment at most one of UTC-12 and UTC+14 is on it).
     */
    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        Calendar today = Calendar.getInstance();
        // Example: when UTC-12 is on day 365 (or 366 in a leap year), UTC+14 is 26 hours ahead and
        // already in January of the next year, so its tomorrow is safe.
        if (today.get(Calendar.DAY_OF_YEAR) == today.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        }
        Drive.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aReservationWindowIsSavedShownAgainAndKeptByDispatch() throws Exception {
        Activity main = Drive.login();
        main.findViewById(R.id.rlSubscribeSetting).performClick();
        Activity settings = Drive.next();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Start and end both fall tomorrow, at hours 8 and 12.
        Drive.pickTime(settings, R.id.etSecondStart, day, 8);
        Drive.pickTime(settings, R.id.etSecondEnd, day, 12);
        Drive.click(settings, "完成");
        Screens.run(1000);
        assertTrue(settings.isFinishing());

        main.findViewById(R.id.rlSubscribeSetting).performClick();
        String start = ((TextView) Drive.next().findViewById(R.id.etSecondStart)).getText().toString();
        // The start field shows month, day and hour, each as two digits, for example 03月05日08时 for
        // 5 March at 08.
        assertEquals(String.format("%02d月%02d日08时", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), start);

        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(1000);
        Activity hear = Drive.next();
        // 20 o'clock lies outside the 08 to 12 window and 10 o'clock lies inside it, so only the
        // morning reservation may reach the listening screen.
        day.set(Calendar.HOUR_OF_DAY, 20);
        // departTime is passed as epoch milliseconds in a string.
        Drive.passengerOrders("departType", "2", "departTitle", "晚上的预约", "departTime", "" + day.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, 10);
        Drive.passengerOrders("departType", "2", "departTitle", "上午的预约", "departTime", "" + day.getTimeInMillis());
        // Six seconds of services let dispatch deliver the reservations that match the window.
        Drive.services(6000);
        List<String> texts = Screens.texts(hear);
        assertTrue(texts.toString(), texts.contains("上午的预约"));
        assertFalse(texts.contains("晚上的预约"));
    }
}
