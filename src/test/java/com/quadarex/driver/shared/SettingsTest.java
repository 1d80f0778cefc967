/*
 * Exercises the settings screens of three driver kinds, each opened from a logged-in main screen.
 * Taxi switches persist to preferences, and a version check against the stub server shows an
 * update dialog. Bus ticket notifications are unbound and rebound for push on the server. The
 * inter-city battery entry goes through the power-permission screen and Android's optimisation
 * request. Server-side effects appear only after Steps.services runs the InitService requests the
 * screen started.
 */
package com.quadarex.driver.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.permission.PowerPermissionsActivity;
import com.quadarex.driver.view.business.bus.setting.BusSettingsActivity;
import com.quadarex.driver.view.business.car.setting.project.ProjectSettingActivity;
import com.quadarex.driver.view.business.inter.setting.InterSettingActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.SwitchButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Steps.reset();
    }

    /** Taxi settings: the switches keep the driver's choice, the guide opens as H5, the update check finds a newer version. */
    @Test
    public void taxiSettings() throws Exception {
        Steps.login("13900000003").findViewById(R.id.llSetting).performClick();
        Activity settings = Steps.open();
        assertEquals(ProjectSettingActivity.class, settings.getClass());
        // The taxi settings list the customer-service number, the same number the trip screen's
        // customer-service action dials.
        assertTrue(Screens.texts(settings).contains("4000000000"));

        settings.findViewById(R.id.switchNavi).performClick();
        settings.findViewById(R.id.switchVoice).performClick();
        // Both preferences are read with a default of true, so false can only come from the switch
        // having written it.
        assertFalse(PrefManager.getPrefBoolean("pref_key_setting_navi", true));
        assertFalse(PrefManager.getPrefBoolean("IS_OPEN_VOICE", true));
        assertTrue(Screens.texts(settings).contains("关闭后，导航时将不再提示是否使用第三方导航系统"));

        settings.findViewById(R.id.llUserGuide).performClick();
        Intent page = Steps.next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // WebViewActivity loads the page from this extra, which must be the app's user-guide H5
        // address.
        assertEquals(NetApi.H5.USER_GUIDE, page.getStringExtra(WebViewActivity.KEY_URL));

        // A server versionCode far above the installed build makes the check report an update. The
        // dialog title then carries that versionName after three spaces.
        StubServer.adminCall("version", "versionCode=99999999&versionName=3.0.0");
        settings.findViewById(R.id.llVersion).performClick();
        Screens.run(1000);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateTitle);
        assertEquals("发现新版本   3.0.0", title.getText().toString());
    }

    /** Bus: the ticket-notice switch unbinds and binds the device for push on the server. */
    @Test
    public void busTicketNotice() throws Exception {
        Steps.login("13900000005").findViewById(R.id.llSetting).performClick();
        Activity settings = Steps.open();
        assertEquals(BusSettingsActivity.class, settings.getClass());
        SwitchButtonView notice = settings.findViewById(R.id.switchBuyTicketNotify);
        // Notifications start enabled after login, so the first tap turns them off.
        assertTrue(notice.getEnable());

        notice.performClick();
        // The unbind goes out through InitService; only after these requests run does the server
        // drop the client id and set pushStatus to 0.
        Steps.services();
        JsonObject driver = StubServer.adminCall("driver", "mobile=13900000005").getAsJsonObject();
        assertFalse(driver.has("clientId"));
        assertEquals(0, driver.get("pushStatus").getAsInt());
        assertEquals("您已关闭购票通知", Steps.toast());

        // A second tap rebinds, so the client id comes back and pushStatus returns to 1.
        notice.performClick();
        Steps.services();
        driver = StubServer.adminCall("driver", "mobile=13900000005").getAsJsonObject();
        assertTrue(driver.has("clientId"));
        assertEquals(1, driver.get("pushStatus").getAsInt());
        assertEquals("您已开启购票通知", Steps.toast());
    }

    /** Inter-city: the battery entry asks Android to stop optimising the app, and the switch then shows it done. */
    @Test
    public void interBatteryOptimisation() throws Exception {
        // The inter-city main screen's settings entry is reached by its text; the tap helper
        // climbs from that text to its clickable parent.
        Steps.tap(Steps.login("13900000002"), "设置");
        Activity settings = Steps.open();
        assertEquals(InterSettingActivity.class, settings.getClass());
        SwitchButtonView power = settings.findViewById(R.id.switchPowerService);
        // Optimisation is not yet ignored, so the switch starts off.
        assertFalse(power.getEnable());

        power.performClick();
        Activity powerScreen = Steps.open();
        assertEquals(PowerPermissionsActivity.class, powerScreen.getClass());
        Intent request = shadowOf(powerScreen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        PowerManager pm = (PowerManager) settings.getSystemService(Context.POWER_SERVICE);
        // The exemption is granted before the result is delivered, so the power manager already
        // reports it when the screen returns and the switch reads on.
        shadowOf(pm).setIgnoringBatteryOptimizations(settings.getPackageName(), true);
        shadowOf(powerScreen).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(powerScreen.isFinishing());
        assertTrue(power.getEnable());
    }
}
