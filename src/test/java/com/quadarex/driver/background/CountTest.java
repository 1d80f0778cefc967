/*
 * Checks that the app reports its start, screen resumes and the driver's steps to the analytics
 * agent, whose calls are read from MobclickAgent.events after a launch, a login and a tap on
 * llMyOrder.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountTest {

    @Before
    public void setUp() {
        Android.setUp();
        // The recorded events list is static, so it is cleared to keep calls from earlier tests
        // out.
        MobclickAgent.events.clear();
    }

    /** The start sets analytics up with the manifest's key and channel; screens and the driver's steps are counted. */
    @Test
    public void startScreensAndStepsAreCounted() throws Exception {
        Screens.grantStartPermissions();
        Screens.launch(1500);
        Activity main = Screens.login("13900000003", "123456");
        main.findViewById(R.id.llMyOrder).performClick();
        List<String> events = new ArrayList<>(MobclickAgent.events);
        // containsAll ignores order and extra events, and the list is printed on failure; the
        // onEvent numbers are compared as the app sends them.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("startWithConfigure:driver-umeng-key/Zhengshi",
                "onEvent:1", "onResume:LoginActivity", "onEvent:3", "onResume:MainActivity", "onEvent:5")));
    }
}
