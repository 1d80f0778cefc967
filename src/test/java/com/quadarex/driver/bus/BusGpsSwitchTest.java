/*
 * Logs in as the bus driver and taps the GPS upload switch twice. After each tap it checks the
 * stored preference and the toast text, and that GPSService was first started and then stopped.
 */
package com.quadarex.driver.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.services.gps.GPSService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 33, the GPS upload switch of the bus main screen starts and stops the GPS service. */
@RunWith(RobolectricTestRunner.class)
public class BusGpsSwitchTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.adminCall("reset", null);
    }

    @Test
    public void switchStartsAndStopsGpsService() throws Exception {
        Activity main = Screens.login("13900000005", "123456");
        ShadowApplication app = shadowOf(Screens.app());
        // Started services are cleared so that only the services the first tap starts are seen
        // below.
        app.clearStartedServices();
        // Each call pops one stopped service, so the loop empties the queue and the stop read at
        // the end comes from the second tap.
        while (app.getNextStoppedService() != null) {
            // the screen's start brings the service in line with the switch, off
        }

        main.findViewById(R.id.switchUploadGps).performClick();
        // Opposite defaults here and after the second tap keep a missing key from passing either
        // check.
        assertTrue(PrefManager.getPrefBoolean("pref_key_bus_upload_gps", false));
        assertEquals("您已开始上传班车位置", toast());
        boolean started = false;
        // All started services are scanned because GPSService need not be the only or the latest
        // one started.
        for (Intent service : app.getAllStartedServices()) {
            started |= service.getComponent().getClassName().equals(GPSService.class.getName());
        }
        assertTrue(started);

        main.findViewById(R.id.switchUploadGps).performClick();
        assertFalse(PrefManager.getPrefBoolean("pref_key_bus_upload_gps", true));
        assertEquals("您已停止上传班车位置", toast());
        assertEquals(GPSService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
