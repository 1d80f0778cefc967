/*
 * Serves both the main-page key and any unknown push key. Its gotoPage does nothing, so the
 * current screen stays.
 */
package com.quadarex.driver.services.push.page;

import android.app.Activity;
import android.net.Uri;

import com.quadarex.driver.services.push.page.base.BasePushPage;

/**
 * 司机主页
 */

public class PushMainPage implements BasePushPage {
    @Override
    public void gotoPage(Activity activity, Uri uri) {
    }
}
