/*
 * Routes links to native screens. The links come either from a push notification's URL carried by
 * a launching intent or from a URL a web page tries to load. The query parameters are read, and
 * when the open type says app and an urlCode is present, the page factory opens the matching
 * screen. startActivityByUrl reports whether the native side took the link, so the WebView loads
 * it only when it did not.
 */
package com.quadarex.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.entity.PushEntity;
import com.quadarex.driver.services.push.NotifyCenter;
import com.quadarex.driver.services.push.PushConfigConstant;
import com.quadarex.driver.services.push.PushIntentService;
import com.quadarex.driver.services.push.page.base.PushPageFactory;

import java.io.Serializable;
import java.util.Map;

/**
 * 链接跳转：推送通知点击和网页里的链接，形如 ...?openType=1&urlCode=driver_order_detail&orderNo=...，
 * openType 为 1 时按 urlCode 打开对应的原生页面。
 */
public class SchemeUtil {

    private static final String KEY_URL_CODE = "urlCode";

    /**
     * 主界面 onCreate / onNewIntent 调用：处理通知带来的推送实体。
     */
    public static void handlerIntent(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        // An extra of any other type, or no extra at all, is ignored, so unrelated launches pass
        // through unchanged.
        Serializable extra = intent.getSerializableExtra(PushIntentService.KEY_PUSH_ENTITY);
        if (!(extra instanceof PushEntity)) {
            return;
        }
        // 只处理一次，界面重建时不再跳转
        intent.removeExtra(PushIntentService.KEY_PUSH_ENTITY);
        String url = ((PushEntity) extra).getUrl();
        // An entity without a URL is still consumed, but it opens nothing.
        if (!TextUtils.isEmpty(url)) {
            gotoPushPage(activity, Uri.parse(url));
        }
    }

    /**
     * 网页链接能对应原生页面时打开它。
     *
     * @return true 已由原生页面处理，false 交给 WebView 加载
     */
    public static boolean startActivityByUrl(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }
        return gotoPushPage(activity, uri);
    }

    private static boolean gotoPushPage(Activity activity, Uri uri) {
        // Opaque URIs such as tel:123 have no query to read, so they are left to the WebView.
        if (!uri.isHierarchical()) {
            return false;
        }
        Map<String, String> params = NotifyCenter.getQueryParams(uri);
        String urlCode = params.get(KEY_URL_CODE);
        // A missing or non-numeric openType parses to 0 through NumberAgent.
        if (NumberAgent.parserInt(params.get(NotifyCenter.KEY_OPEN_TYPE)) != PushConfigConstant.OPEN_TYPE.OPEN_TYPE_APP
                || TextUtils.isEmpty(urlCode)) {
            return false;
        }
        // The page object chosen for urlCode decides which screen opens and how the other query
        // parameters are used.
        PushPageFactory.createPushPage(urlCode).gotoPage(activity, uri);
        return true;
    }
}
