/*
 * Checks the app's keep-alive machinery: the paired FirstProcessAliveService and
 * SecondProcessAliveService, which start each other again, and the alarms that restart the GPS and
 * socket services. Services run only when Android.start builds them from the start requests the
 * app has queued. tearDown destroys them so none carry over into the next test.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.services.processalive.FirstProcessAliveService;
import com.quadarex.driver.services.processalive.SecondProcessAliveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Before
    public void setUp() {
        Android.setUp();
    }

    @After
    public void tearDown() {
        Android.tearDown();
    }

    /** The app's start runs the keep-alive pair; when one's process dies, the other starts it again. */
    @Test
    public void processPairRevivesEachOther() throws Exception {
        // The app's start has already asked for FirstProcessAliveService; start runs it and
        // returns its controller, which is non-null only if that request was queued.
        assertNotNull(Android.start(FirstProcessAliveService.class));
        NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Running it posts a notification whose text includes the service message checked here.
        assertTrue(nm.getActiveNotifications()[0].getNotification().extras.getString("android.text").contains("正在为您服务"));
        // The first service binds to its partner, and that binding's connection is what reacts to
        // the partner's death.
        List<ServiceConnection> bound = shadowOf(Screens.app()).getBoundServiceConnections();
        assertFalse(bound.isEmpty());

        // Calling onServiceDisconnected by hand is how the test kills the partner's process.
        bound.get(0).onServiceDisconnected(new ComponentName(Screens.app(), SecondProcessAliveService.class));
        assertEquals("SecondService被杀死", ShadowToast.getTextOfLatestToast());
        // The survivor shows a toast and asks to start SecondProcessAliveService again, which
        // start then runs.
        assertNotNull(Android.start(SecondProcessAliveService.class));
    }

    /** While GPS is reported, the polling alarms start the GPS and socket services again. */
    @Test
    public void alarmsStartTheGpsAndSocketServices() throws Exception {
        Activity main = Screens.login("13900000005", "123456");
        // Turning GPS reporting on schedules the polling alarms.
        main.findViewById(R.id.switchUploadGps).performClick();
        // Drains the services requested so far, so the list read after the alarms holds only what
        // they start.
        Android.started();
        // Exactly two alarms are scheduled; fireAlarms sends each one and runs 100 ms so their
        // receivers act.
        assertEquals(2, Android.fireAlarms());
        List<String> started = Android.started();
        assertTrue(started.contains(GPSService.class.getName()));
        assertTrue(started.contains(OkHttpSocketManager.class.getName()));
    }
}
