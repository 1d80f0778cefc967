package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.db.UnUploadGpsDB;
import com.quadarex.driver.net.socket.OkHttpSocketManager;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.services.gps.GPSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    private static final String BUS = "13900000005";

    @Before
    public void setUp() {
        Android.setUp();
    }

    @After
    public void tearDown() {
        Android.tearDown();
    }

    private static int reported(String mobile) {
        return StubServer.adminCall("gps", "mobile=" + mobile).getAsJsonArray().size();
    }

    /** Bus: reports only once CHECK_UPLOAD_GPS allows it; a batch that fails offline is kept and sent at the next start. */
    @Test
    public void busReportsWhenAllowedAndResendsFailedBatchesAtStart() throws Exception {
        StubServer.adminCall("gpsSettings", "isGps=0");
        Activity main = switchOn();
        Screens.run(3000);
        assertEquals(0, reported(BUS));

        StubServer.adminCall("gpsSettings", "isGps=1");
        Screens.run(3000);
        assertEquals(1, reported(BUS));

        Android.online(false);
        Screens.run(21000);
        int kept = UnUploadGpsDB.selectAllGPS().size();
        assertTrue(kept >= 2);
        main.findViewById(R.id.switchUploadGps).performClick();
        Android.stop(GPSService.class);
        Android.online(true);

        Screens.launch(1500);
        Android.start(InitService.class);
        Screens.run(1500);
        assertEquals(1 + kept, reported(BUS));
        assertEquals(0, UnUploadGpsDB.selectAllGPS().size());
    }

    /** A batch the server refuses as too large (HTTP 413) drops the stored points instead of keeping them. */
    @Test
    public void refusedBatchDropsStoredPoints() throws Exception {
        switchOn();
        Screens.run(2000);
        Android.online(false);
        Screens.run(11000);
        assertTrue(UnUploadGpsDB.selectAllGPS().size() >= 1);

        StubServer.adminCall("gpsSettings", "maxBodyBytes=100");
        Android.online(true);
        Screens.run(11000);
        assertEquals(0, UnUploadGpsDB.selectAllGPS().size());
        assertEquals(1, reported(BUS));
    }

    /** Net car: the fixes go to the gateway as socket frames, which move the driver on the server. */
    @Test
    public void netCarReportsOverTheSocket() throws Exception {
        System.setProperty("amap.location", "22.61,114.02");
        Activity main = Screens.login("13900000010", "123456");
        main.findViewById(R.id.tvGoCar).performClick();
        Screens.run(2000);
        Android.start(GPSService.class, OkHttpSocketManager.class);
        Screens.run(12000);
        JsonObject driver = StubServer.adminCall("netcar", "mobile=13900000010").getAsJsonObject();
        assertEquals(22.61, driver.get("lat").getAsDouble(), 1e-9);
        assertEquals(114.02, driver.get("lng").getAsDouble(), 1e-9);
        assertEquals(0, reported("13900000010"));
    }

    /** The bus driver logs in (the start-up tasks fetch the config: a fix every 10 s) and turns GPS reporting on. */
    private Activity switchOn() throws Exception {
        Activity main = Screens.login(BUS, "123456");
        Android.start(InitService.class);
        Screens.run(1000);
        main.findViewById(R.id.switchUploadGps).performClick();
        Android.start(GPSService.class);
        return main;
    }
}
