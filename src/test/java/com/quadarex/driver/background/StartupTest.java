/*
 * Checks the start-up sequence: the launch registers for push and gets a client id, then after
 * login InitService sends that id to the server, which marks the driver's push status, and fetches
 * the common config.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.services.InitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        Android.setUp();
    }

    /** The start registers for push; after login the start-up tasks fetch the config and bind the device for push. */
    @Test
    public void startupTasksFetchTheConfigAndBindThePushDevice() throws Exception {
        // the first-run permission check was done on an earlier start
        PrefManager.setPrefBoolean("isFirstCheckAppPermisson", false);
        // With the permissions granted and the first-run check marked done, the launch goes past
        // the permission screen.
        Screens.grantStartPermissions();
        Screens.launch(1500);
        // The client id exists right after the launch, so registering happens at start, before any
        // login.
        String clientId = PushManager.getInstance().getClientid(Screens.app());
        assertNotNull(clientId);

        Screens.login("13900000005", "123456");
        // Runs InitService from the start request the login queued; without this call the service
        // would not run.
        Android.start(InitService.class);
        Screens.run(1500);
        JsonObject driver = StubServer.adminCall("driver", "mobile=13900000005").getAsJsonObject();
        // The server's driver record holds the same id the device got.
        assertEquals(clientId, driver.get("clientId").getAsString());
        assertEquals(1, driver.get("pushStatus").getAsInt());
        // A fix every 10 seconds is the interval taken from the fetched config.
        assertEquals(10, CommonConfigEntity.getInstance().getFetchGpsSeconds());
    }
}
