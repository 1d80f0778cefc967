/*
 * Checks a forced update. The stub server is given a newer version with updateType 2, so the main
 * screen's version check shows an update dialog that hides cancel and ignores back. Updating
 * downloads the package into the app's download folder and starts the installer through the file
 * provider.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        Android.setUp();
    }

    /** A forced update: the main screen's check shows a dialog that can't be dismissed; updating downloads the package and opens the installer. */
    @Test
    public void forcedUpdateDownloadsAndInstallsThePackage() throws Exception {
        // versionCode 99999999 is far above the app's own, so the check finds an update; the
        // remark is URL-encoded for the admin call and shown in the dialog below.
        StubServer.adminCall("version", "versionCode=99999999&versionName=3.0.0&updateType=2&remark=%E4%BF%AE%E5%A4%8D%E9%97%AE%E9%A2%98"
                + "&url=http://api.driver.mainhost.example/files/zjDriver3.0.0.apk");
        Screens.login("13900000003", "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((android.widget.TextView) dialog.findViewById(R.id.tvUpdateContent)).getText().toString());
        // A forced update shows no cancel button, and the dialog stays open after back.
        assertEquals(View.GONE, dialog.findViewById(R.id.btCancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btUpdate).performClick();
        // Two seconds of run time cover the download.
        Screens.run(2000);
        File apk = new File(App.DOWNLOAD_APP_PATH, "zjDriver3.0.0.apk");
        // The saved file must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/zjDriver3.0.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's authority is the app's file provider, so the installer reads the package
        // through a content URI.
        assertEquals("com.quadarex.driver.fileprovider", install.getData().getAuthority());
    }
}
