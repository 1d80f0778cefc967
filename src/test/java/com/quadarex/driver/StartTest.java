/*
 * Robolectric tests of the screen a launcher start ends on, with and without the start permissions
 * granted.
 */
package com.quadarex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadarex.driver.base.App;
import com.quadarex.driver.view.business.check.CheckAppActivity;
import com.quadarex.driver.view.business.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A fresh process: no driver held in memory by an earlier test. */
    @Before
    public void freshProcess() {
        // Resets the StubServer state and the static singletons so that each launch starts from
        // nothing.
        Screens.freshProcess();
        // App.isAllGrant is static and would otherwise carry a value over from an earlier test.
        App.isAllGrant = false;
    }

    @Test
    public void firstStartAsksForPermissions() throws Exception {
        // Without granted permissions the launch is expected to stop on CheckAppActivity.
        Activity shown = Screens.launch(1500);
        assertEquals(CheckAppActivity.class, shown.getClass());
    }

    @Test
    public void startWithPermissionsEndsOnLogin() throws Exception {
        Screens.grantStartPermissions();
        Activity shown = Screens.launch(1500);
        assertEquals(LoginActivity.class, shown.getClass());
        assertTrue(Screens.texts(shown).contains("登录"));
    }
}
