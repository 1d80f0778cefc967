/*
 * Walks the first-run permission flow: the launch shows a check screen, and its button starts
 * PermissionsActivity, which explains the permissions in a dialog and asks Android for them. The
 * test plays Android's part by granting the permissions to the app and delivering the result by
 * hand. It then checks that the activity finishes with RESULT_OK, that the app records the grant
 * and the first-run flag, and that login is opened once.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.base.App;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.view.business.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Before
    public void setUp() {
        Android.setUp();
    }

    /** The first start explains why the app needs each permission, asks for them, and goes on once they are granted. */
    @Test
    public void firstStartExplainsAndAsksForThePermissions() throws Exception {
        // A fresh process with no grants lands on the permission check screen.
        Activity check = Screens.launch(1500);
        check.findViewById(R.id.btnOpenPermission).performClick();
        Intent ask = shadowOf(Screens.app()).getNextStartedActivity();
        // PermissionsActivity is built from the started intent so it gets the extras the check
        // screen put there.
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        Activity permissions = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog holds the explanation, and each permission's reason appears in its one
        // message text.
        String tip = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        assertTrue(tip.contains("申请定位权限是为了在使用网约车业务时显示导航路线"));
        assertTrue(tip.contains("申请获取电话状态是为了生成唯一的推送目标ID，以保证用户能准确的接收到提示消息"));

        dialog.findViewById(R.id.tvPositive).performClick();
        // Robolectric keeps the last requestPermissions call, and its code and array are fed back
        // below.
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // Five permissions are asked for at once.
        assertEquals(5, request.requestedPermissions.length);
        // Android's part: the driver allows them in the system's dialog
        Screens.grantStartPermissions();
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so each
        // permission reads as allowed.
        int[] granted = new int[request.requestedPermissions.length];
        // The pause and resume around the result follow how the system dialog pauses the activity,
        // with the result arriving before it resumes.
        controller.pause();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        controller.resume();

        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
        assertTrue(App.isAllGrant);
        assertFalse(PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true));
        List<ComponentName> started = new ArrayList<>();
        // Drains every started activity so that duplicates can be counted.
        for (Intent i; (i = shadowOf(Screens.app()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent());
        }
        // Login must be started only once; a second start would make the count 2.
        assertEquals(1, Collections.frequency(started, new ComponentName(Screens.app(), LoginActivity.class)));
    }
}
