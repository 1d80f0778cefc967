/*
 * WebView that applies its settings once in its only constructor, so it can be created from code
 * but not inflated from XML.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页页面用的WebView：开启JS（注入的JS接口需要）、DOM存储、缓存和文件访问（网页选择文件）
 */
public class ZJCXWebView extends WebView {

    public ZJCXWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        // A wide viewport with overview mode lays pages out at their viewport width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
