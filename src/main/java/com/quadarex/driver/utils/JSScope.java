/*
 * Holds the native methods that web pages call. With them a page can close its own screen, read
 * the signed-in driver's token and stored profile, open the dialer, open another web screen or
 * show a toast.
 */
package com.quadarex.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.view.business.webview.WebViewActivity;

/**
 * 网页通过 JS 桥 zjcx 调用的原生方法，如 zjcx.closePage()、zjcx.getToken()。
 * 每个方法都是 public static，第一个参数是发起调用的 WebView。
 */
public class JSScope {

    /**
     * 关闭当前网页
     */
    public static void closePage(WebView webView) {
        // A WebView's context need not be an Activity, for example when the view was built with
        // the application context; in that case the call does nothing.
        Context context = webView.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 当前司机的 token，未登录时为 ""
     */
    public static String getToken(WebView webView) {
        UserEntity user = UserEntity.getInstance();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /**
     * 当前司机信息（JSON），未登录时为 ""
     */
    public static String getUserInfo(WebView webView) {
        // The profile JSON comes from the stored "userInfo" preference; the UserEntity instance
        // only decides whether anything is returned.
        return UserEntity.getInstance() == null ? "" : PrefManager.getPrefString("userInfo", "");
    }

    /**
     * 拨打电话（打开拨号界面）
     */
    public static void callPhone(WebView webView, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start even when the WebView's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webView.getContext().startActivity(intent);
    }

    /**
     * 在新的网页界面打开 url
     */
    public static void openPage(WebView webView, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.startThisActivity(webView.getContext(), title, url);
    }

    public static void showToast(WebView webView, String message) {
        ToastUtil.showShort(message);
    }
}
