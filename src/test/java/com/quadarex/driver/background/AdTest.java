/*
 * Drives the app's ad features under Robolectric against the stub server. Each test logs a driver
 * in, lets the main screen fetch ads, then checks what the screens show and what the server's
 * adStats recorded for displays and clicks. Time moves only through Screens.run and
 * Screens.launch, so the delays given there decide whether cached ads, countdowns and follow-on
 * screens have happened by each assertion.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.view.business.ad.ADActivity;
import com.quadarex.driver.view.business.car.main.MainActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.business.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh server and process, so an ad cached by one test's main
        // screen can't carry over into the next.
        Android.setUp();
    }

    /**
     * Reads the server's ad statistics; the tests use its displayed and clicked arrays, which grow
     * with each report the app sends.
     */
    private static JsonObject stats() {
        return StubServer.adminCall("adStats", null).getAsJsonObject();
    }

    /** The main screen caches the welcome ad; the next start shows it with a countdown, and a tap opens its page. */
    @Test
    public void welcomeAdShowsAtTheNextStartAndItsTapOpensThePage() throws Exception {
        // Logging in reaches the main screen, which caches the welcome ad; the launch that
        // follows, after 1500 ms of run time, lands on ADActivity instead of the main screen.
        Screens.login("13900000003", "123456");
        Activity ad = Screens.launch(1500);
        assertEquals(ADActivity.class, ad.getClass());
        // Right after the launch the countdown label still reads its starting value of 3s.
        assertEquals("3s", ((TextView) ad.findViewById(R.id.tvCount)).getText().toString());
        // One display report for this showing of the ad.
        assertEquals(1, stats().getAsJsonArray("displayed").size());

        // The click report and the screens it starts happen asynchronously, so 500 ms of run time
        // passes before the checks.
        ad.findViewById(R.id.ivAd).performClick();
        Screens.run(500);
        // The click report carries the ad's id and the driver's operator id, compared as exact
        // JSON text.
        assertEquals("{\"id\":1,\"operatorId\":\"1003\"}", stats().getAsJsonArray("clicked").get(0).toString());
        // the last started lies on top: the ad's page over the main screen
        Intent page = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Below the page comes MainActivity, so the page opens over the main screen rather than
        // replacing it.
        assertEquals(MainActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        // Only the URL's ending is checked, leaving the host to the server's configuration; id=1
        // matches the clicked ad.
        assertTrue(page.getStringExtra(WebViewActivity.KEY_URL).endsWith("/v2/Page/activity?id=1&use_native_page=false"));
    }

    /** The driver backs out of the welcome ad during its countdown: no screen opens after it. */
    @Test
    public void leavingTheWelcomeAdOpensNoScreenAfterIt() throws Exception {
        Screens.login("13900000003", "123456");
        // Clears the activities queued by the login, so any entry read afterwards comes from this
        // start.
        shadowOf(Screens.app()).clearNextStartedActivities();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Screens.run(1500);
        // WelcomeActivity queues ADActivity within the 1500 ms, and the ad screen is built from
        // that very intent.
        ActivityController<ADActivity> ad = Robolectric.buildActivity(ADActivity.class, shadowOf(Screens.app()).getNextStartedActivity()).setup();
        ad.get().onBackPressed();
        // Backing out and then taking the ad through pause, stop and destroy is how the driver
        // leaves it.
        ad.pause().stop().destroy();
        // 5000 ms is longer than the countdown, so any pending handover would have started a
        // screen by now.
        Screens.run(5000);
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    /** Banner ads on line show in a dialog on the main screen, each reported as shown; the close button closes it. */
    @Test
    public void bannerAdsShowInADialog() throws Exception {
        // Puts ads 2 and 3 on line before login so the main screen's fetch returns both banners.
        StubServer.adminCall("ad", "id=2&online=1");
        StubServer.adminCall("ad", "id=3&online=1");
        Screens.login("13900000003", "123456");
        Dialog dialog = null;
        // Several dialogs may be shown at login; the banner dialog is the one holding
        // mLoopPlayView, and the last such one is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.mLoopPlayView) != null) {
                dialog = shown;
            }
        }
        assertNotNull(dialog);
        assertEquals("新司机接单奖励", ((TextView) dialog.findViewById(R.id.tvText)).getText().toString());
        // Two display reports, one for each banner put on line.
        assertEquals(2, stats().getAsJsonArray("displayed").size());

        dialog.findViewById(R.id.ivClose).performClick();
        // The close button dismisses the dialog at once: no run time is needed before isShowing
        // turns false.
        assertFalse(dialog.isShowing());
    }
}
