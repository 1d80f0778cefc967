package com.quadarex.driver.services.push.page.base;

import android.app.Activity;
import android.net.Uri;

/**
 * 推送基类
 */

public interface BasePushPage {
    /**
     * 跳转页面
     *
     * @param activity 上下文
     * @param uri      携带参数
     */
    void gotoPage(Activity activity, Uri uri);
}
