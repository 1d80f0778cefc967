/*
 * Opens the login screen for a login push. The URI is ignored and no query parameter is read.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;

import com.quadarex.driver.services.push.page.base.BasePushPage;
import com.quadarex.driver.view.business.login.LoginActivity;

/**
 * 登录
 */

public class PushLoginPage implements BasePushPage {
    @Override
    public void gotoPage(Activity activity, Uri uri) {
        LoginActivity.startThisActivity(activity);
    }
}
