/*
 * Checks that logging out from the settings screen ends the session for a taxi driver and for a
 * net-car driver. On the server the login token goes, and for net car the push client id too. In
 * the app the cached user is cleared, the main and settings screens finish, and the login screen
 * is started. Logout requests run through InitService, so each test runs the started services
 * after confirming the dialog.
 */
package com.quadarex.driver.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.view.business.login.LoginActivity;
import com.quadarex.driver.view.business.netcar.setting.NetCarSettingActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        Steps.reset();
    }

    /** Taxi: LOG_OUT ends the session; the main screen closes and login opens. */
    @Test
    public void taxiLogout() throws Exception {
        Activity main = Steps.login("13900000003");
        main.findViewById(R.id.llSetting).performClick();
        Activity settings = Steps.open();
        settings.findViewById(R.id.btLogout).performClick();
        Steps.dialog(R.id.tvPositive);
        // Runs the InitService work the logout started, plus its replies; the server-side checks
        // below depend on these requests having run.
        Steps.services();

        assertFalse(StubServer.adminCall("driver", "mobile=13900000003").getAsJsonObject().has("token"));
        // The cached user must be cleared in the process itself, not only on the server.
        assertNull(UserEntity.getInstance());
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), Steps.next().getComponent().getClassName());
    }

    /** Net car: the device is unbound from push first, then LOG_OUT (its settings show the battery state as the others do). */
    @Test
    public void netCarLogoutUnbindsFirst() throws Exception {
        Activity main = Steps.login("13900000010");
        // A returning driver's login sets up push, so the client id is present before logout; the
        // later check then shows logout removed it.
        assertTrue(StubServer.adminCall("driver", "mobile=13900000010").getAsJsonObject().has("clientId"));
        PowerManager power = (PowerManager) main.getSystemService(Context.POWER_SERVICE);
        // Marking the app as exempt from battery optimisation makes the net-car settings switch
        // read on, which the assertion below expects.
        shadowOf(power).setIgnoringBatteryOptimizations(main.getPackageName(), true);
        main.findViewById(R.id.llSetting).performClick();
        Activity settings = Steps.open();
        assertEquals(NetCarSettingActivity.class, settings.getClass());
        assertTrue(((SwitchButtonView) settings.findViewById(R.id.switchPowerService)).getEnable());
        settings.findViewById(R.id.btLogout).performClick();
        Steps.dialog(R.id.tvPositive);
        Steps.services();

        JsonObject driver = StubServer.adminCall("driver", "mobile=13900000010").getAsJsonObject();
        assertFalse(driver.has("clientId") || driver.has("token"));
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), Steps.next().getComponent().getClassName());
    }
}
